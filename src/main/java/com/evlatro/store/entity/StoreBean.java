/*
 * Describes one store: identity, rating, distance, address and coordinates, phones, opening
 * schedule, and profile texts such as introduction and parkingInfo. Only logoUrls and star can be
 * set. Every other field is read through a getter except mainPictureUrl, which is public.
 */
package com.evlatro.store.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A service store (storage) of a shop.
 */
public class StoreBean implements Serializable {
    private String id;
    private String shopId;
    private String storageName;
    private int storageType;
    /**
     * Public with no getter or setter, so callers read and write it directly and any caller can
     * change it.
     */
    public String mainPictureUrl;
    private List<LogoUrlsBean> logoUrls;
    /**
     * star and distance are boxed and may be null, unlike the int fields, which read 0 when unset.
     * Unboxing them without a check throws NullPointerException.
     */
    private Float star;
    private Double distance;
    private String addressDetail;
    private String area;
    /**
     * Coordinates are strings, so callers must parse them, for example with Double.parseDouble,
     * and handle NumberFormatException for empty or malformed text.
     */
    private String latitude;
    private String longitude;
    private String phone;
    private String otherPhone;
    /**
     * openingWeek and closeWeek are raw ints, and openingHours, closeHours and openingTime are raw
     * strings. No range check or parsing happens here, so an int 0 may be either unset or a real
     * value.
     */
    private int openingWeek;
    private int closeWeek;
    private String openingHours;
    private String closeHours;
    private String openingTime;
    private String introduction;
    private String licensCertificate;
    private String parkingInfo;

    public String getId() {
        return id;
    }

    public String getShopId() {
        return shopId;
    }

    public String getStorageName() {
        return storageName;
    }

    public int getStorageType() {
        return storageType;
    }

    public List<LogoUrlsBean> getLogoUrls() {
        return logoUrls;
    }

    public void setLogoUrls(List<LogoUrlsBean> logoUrls) {
        this.logoUrls = logoUrls;
    }

    public Float getStar() {
        return star;
    }

    public void setStar(Float star) {
        this.star = star;
    }

    public Double getDistance() {
        return distance;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getArea() {
        return area;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getOtherPhone() {
        return otherPhone;
    }

    public int getOpeningWeek() {
        return openingWeek;
    }

    public int getCloseWeek() {
        return closeWeek;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public String getCloseHours() {
        return closeHours;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLicensCertificate() {
        return licensCertificate;
    }

    public String getParkingInfo() {
        return parkingInfo;
    }
}
