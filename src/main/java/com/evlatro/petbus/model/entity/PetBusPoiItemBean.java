/*
 * Mutable holder for one place result: every field is a string with a plain getter and setter, so
 * callers fill it step by step and read it back. No setter checks its input, so null or empty
 * strings are stored as given.
 */
package com.evlatro.petbus.model.entity;

import java.io.Serializable;

public class PetBusPoiItemBean implements Serializable {
    private String title;
    private String content;
    /**
     * Coordinates are kept as text and must be parsed before use in distance or map math; cityCode
     * is text too, so leading zeros are kept.
     */
    private String latitude;
    private String longitude;
    private String province;
    private String city;
    private String cityCode;
    private String area;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
