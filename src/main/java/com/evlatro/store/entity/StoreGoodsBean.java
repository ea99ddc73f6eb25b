/*
 * Serializable data holder for one store service listing. It holds the shop and storage it belongs
 * to, its name and type, stock and sold counts, and the original and offer prices. It also holds
 * the pet-suitability bounds, validity, booking, usage and refund texts, status, shelf time,
 * rating, banner images and service items. The accessors copy values in and out unchanged, except
 * that getQuantity and getSoldNum turn a missing value into 0. A caller-set quantity and an
 * isEmpty flag travel along with the listing fields.
 */
package com.evlatro.store.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;

import java.io.Serializable;
import java.util.List;

public class StoreGoodsBean implements Serializable {

    /**
     * Identifiers tying the listing to its shop and storage; storageName is kept alongside the
     * storage id.
     */
    private String id;
    private String shopId;
    private String storageId;
    private String storageName;
    private String serverName;
    /**
     * Coded integer whose values are not defined in this class. Like the other Integer codes here,
     * it may be null, and its getter passes null on.
     */
    private Integer serverType;
    /**
     * Count as stored; unlike soldNum, its getter does not replace null.
     */
    private Integer num;
    /**
     * Read through getSoldNum, which reports 0 when the value is absent.
     */
    private Integer soldNum;
    /**
     * Original price under the field name its accessors use; offerPrice is the second price
     * object.
     */
    private PriceBean orininalPrice;
    private PriceBean offerPrice;
    private Integer isAppointment;
    /**
     * suitablePet through suitablePetSex describe which pets the service fits. Ages and lengths
     * are Integer bounds, but weights are String bounds and must be parsed before any numeric
     * comparison.
     */
    private Integer suitablePet;
    private Integer suitablePetAgeMin;
    private Integer suitablePetAgeMax;
    private String suitablePetWeightMin;
    private String suitablePetWeightMax;
    private Integer suitablePetLengthMin;
    private Integer suitablePetLengthMax;
    private Integer suitablePetHair;
    private Integer suitablePetSex;
    /**
     * Nested validity object, null until set.
     */
    private ValidityBean validity;
    /**
     * Free-text fields that are kept exactly as received.
     */
    private String appointmentInfo;
    private String useRule;
    private String unavailableTimePeriod;
    /**
     * Another coded integer that may be null; refundInfo holds the matching text.
     */
    private Integer isRefund;
    private String refundInfo;
    private String otherInfo;
    private Integer status;
    private String shelfTime;
    /**
     * Boxed rating, so getStar can return null where a primitive float would read 0.
     */
    private Float star;
    private List<BannerUrlsBean> bannerUrls;
    /**
     * Quantity chosen by the caller. It is boxed so that it can be left unset, and getQuantity
     * reports the unset case as 0.
     */
    private Integer quantity;
    private List<ServerItemBean> serverItems;

    /**
     * Flag outside the listing data that is changed only through setEmpty; it defaults to false.
     */
    private boolean isEmpty = false;

    /**
     * The class has no setter for refundInfo or otherInfo, so these fields are filled only by
     * field-level means such as Java deserialization or reflection.
     */
    public String getRefundInfo() {
        return refundInfo;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public List<ServerItemBean> getServerItems() {
        return serverItems;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setServerItems(List<ServerItemBean> serverItems) {
        this.serverItems = serverItems;
    }

    /**
     * Unboxing a null quantity would throw, so null yields 0 instead, e.g. before setQuantity is
     * ever called.
     */
    public int getQuantity() {
        return quantity == null ? 0 : quantity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getStorageId() {
        return storageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public String getStorageName() {
        return storageName;
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public Integer getServerType() {
        return serverType;
    }

    public void setServerType(Integer serverType) {
        this.serverType = serverType;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    /**
     * Same null-to-zero rule as getQuantity, so a listing without a sold count reads as 0.
     */
    public Integer getSoldNum() {
        return soldNum == null ? 0 : soldNum;
    }

    public void setSoldNum(Integer soldNum) {
        this.soldNum = soldNum;
    }

    /**
     * Returns the stored price object, so changing it changes this listing's price.
     */
    public PriceBean getOrininalPrice() {
        return orininalPrice;
    }

    public void setOrininalPrice(PriceBean orininalPrice) {
        this.orininalPrice = orininalPrice;
    }

    public PriceBean getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(PriceBean offerPrice) {
        this.offerPrice = offerPrice;
    }

    public Integer getIsAppointment() {
        return isAppointment;
    }

    public void setIsAppointment(Integer isAppointment) {
        this.isAppointment = isAppointment;
    }

    public Integer getSuitablePet() {
        return suitablePet;
    }

    public void setSuitablePet(Integer suitablePet) {
        this.suitablePet = suitablePet;
    }

    public Integer getSuitablePetAgeMin() {
        return suitablePetAgeMin;
    }

    public void setSuitablePetAgeMin(Integer suitablePetAgeMin) {
        this.suitablePetAgeMin = suitablePetAgeMin;
    }

    public Integer getSuitablePetAgeMax() {
        return suitablePetAgeMax;
    }

    public void setSuitablePetAgeMax(Integer suitablePetAgeMax) {
        this.suitablePetAgeMax = suitablePetAgeMax;
    }

    /**
     * Returned as text exactly as stored, with no parsing or unit handling here.
     */
    public String getSuitablePetWeightMin() {
        return suitablePetWeightMin;
    }

    public void setSuitablePetWeightMin(String suitablePetWeightMin) {
        this.suitablePetWeightMin = suitablePetWeightMin;
    }

    public String getSuitablePetWeightMax() {
        return suitablePetWeightMax;
    }

    public void setSuitablePetWeightMax(String suitablePetWeightMax) {
        this.suitablePetWeightMax = suitablePetWeightMax;
    }

    public Integer getSuitablePetLengthMin() {
        return suitablePetLengthMin;
    }

    public void setSuitablePetLengthMin(Integer suitablePetLengthMin) {
        this.suitablePetLengthMin = suitablePetLengthMin;
    }

    public Integer getSuitablePetLengthMax() {
        return suitablePetLengthMax;
    }

    public void setSuitablePetLengthMax(Integer suitablePetLengthMax) {
        this.suitablePetLengthMax = suitablePetLengthMax;
    }

    public Integer getSuitablePetHair() {
        return suitablePetHair;
    }

    public void setSuitablePetHair(Integer suitablePetHair) {
        this.suitablePetHair = suitablePetHair;
    }

    public Integer getSuitablePetSex() {
        return suitablePetSex;
    }

    public void setSuitablePetSex(Integer suitablePetSex) {
        this.suitablePetSex = suitablePetSex;
    }

    public ValidityBean getValidity() {
        return validity;
    }

    public void setValidity(ValidityBean validity) {
        this.validity = validity;
    }

    public String getAppointmentInfo() {
        return appointmentInfo;
    }

    public void setAppointmentInfo(String appointmentInfo) {
        this.appointmentInfo = appointmentInfo;
    }

    public String getUseRule() {
        return useRule;
    }

    public void setUseRule(String useRule) {
        this.useRule = useRule;
    }

    public String getUnavailableTimePeriod() {
        return unavailableTimePeriod;
    }

    public void setUnavailableTimePeriod(String unavailableTimePeriod) {
        this.unavailableTimePeriod = unavailableTimePeriod;
    }

    public Integer getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(Integer isRefund) {
        this.isRefund = isRefund;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getShelfTime() {
        return shelfTime;
    }

    public void setShelfTime(String shelfTime) {
        this.shelfTime = shelfTime;
    }

    /**
     * May be null, unlike the zero-defaulting getters above.
     */
    public Float getStar() {
        return star;
    }

    public void setStar(Float star) {
        this.star = star;
    }

    /**
     * Null when no banners were set, so callers that iterate it need a null check.
     */
    public List<BannerUrlsBean> getBannerUrls() {
        return bannerUrls;
    }

    public void setBannerUrls(List<BannerUrlsBean> bannerUrls) {
        this.bannerUrls = bannerUrls;
    }
}
