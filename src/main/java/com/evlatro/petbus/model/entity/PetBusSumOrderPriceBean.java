/*
 * Holds a price calculation result: a list of coupon entries and one price detail record, each a
 * nested serializable bean made only of fields with getters and setters. No method computes or
 * checks any amount, so totals and discounts are taken as given. All numeric fields are boxed, so
 * an absent value is null, and unboxing it throws NullPointerException.
 */
package com.evlatro.petbus.model.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;

import java.io.Serializable;
import java.util.List;

public class PetBusSumOrderPriceBean implements Serializable{

    /**
     * Exposed as getUserCouponList and setUserCouponList. Default Java serialization uses field
     * names and, with no serialVersionUID, derives its version from them, so renaming or adding a
     * field breaks reading previously serialized data, while renaming accessors does not.
     */
    private List<CouponBean> couponModelList;
    /**
     * Exposed as getPriceDetail and setPriceDetail, not getDetail.
     */
    private PriceDetailBean detail;


    public PriceDetailBean getPriceDetail() {
        return detail;
    }

    public void setPriceDetail(PriceDetailBean priceDetail) {
        this.detail = priceDetail;
    }

    /**
     * Returns the field itself, so changes to the list show in this bean; it is null until set.
     */
    public List<CouponBean> getUserCouponList() {
        return couponModelList;
    }

    public void setUserCouponList(List<CouponBean> userCouponModelList) {
        this.couponModelList = userCouponModelList;
    }

    /**
     * Coupon entry. couponPrice here is Integer, whereas the price detail's couponPrice is Double,
     * so one can't be assigned to the other without conversion.
     */
    public static class CouponBean implements Serializable{
        private String id;
        private Integer couponType;
        private Integer newCoupon;
        private Integer minAmount;
        private Integer couponPrice;
        /**
         * percentage is the only Double in this class; percentageMax and the other amounts are
         * Integer.
         */
        private Double percentage;
        private Integer percentageMax;
        /**
         * Kept as a raw string; nothing here parses or checks it as a time.
         */
        private String enableStopTime;
        private Integer timeLimit;
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Integer getCouponType() {
            return couponType;
        }

        public void setCouponType(Integer couponType) {
            this.couponType = couponType;
        }

        public Integer getNewCoupon() {
            return newCoupon;
        }

        public void setNewCoupon(Integer newCoupon) {
            this.newCoupon = newCoupon;
        }

        public Integer getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(Integer minAmount) {
            this.minAmount = minAmount;
        }

        public Integer getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(Integer couponPrice) {
            this.couponPrice = couponPrice;
        }

        public Double getPercentage() {
            return percentage;
        }

        public void setPercentage(Double percentage) {
            this.percentage = percentage;
        }

        public Integer getPercentageMax() {
            return percentageMax;
        }

        public void setPercentageMax(Integer percentageMax) {
            this.percentageMax = percentageMax;
        }

        public String getEnableStopTime() {
            return enableStopTime;
        }

        public void setEnableStopTime(String enableStopTime) {
            this.enableStopTime = enableStopTime;
        }

        public Integer getTimeLimit() {
            return timeLimit;
        }

        public void setTimeLimit(Integer timeLimit) {
            this.timeLimit = timeLimit;
        }

    }

    /**
     * Price record that carries orderId and orderNo as strings. Its amounts are Double except
     * roadStationPrice, and its total is a PriceBean.
     */
    public static class PriceDetailBean implements Serializable{

        private String id;
        private String userId;
        private String orderId;
        private String orderNo;
        private Double etcPrice;
        private Double protectPrice;
        private Double couponPrice;
        private Double payPrice;
        private String userCouponId;
        /**
         * createTime and lastModifyTime stay as raw strings; no format is enforced here.
         */
        private String createTime;
        private String lastModifyTime;
        /**
         * A String, unlike the other price fields, so callers must parse it before doing
         * arithmetic with it.
         */
        private String roadStationPrice;
        private Double servicePrice;
        /**
         * When totalMoney is set, Java serialization of this bean also requires PriceBean to be
         * serializable, or writing it throws NotSerializableException.
         */
        private PriceBean totalMoney;

        public PriceBean getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(PriceBean totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public Double getEtcPrice() {
            return etcPrice;
        }

        public void setEtcPrice(Double etcPrice) {
            this.etcPrice = etcPrice;
        }

        public Double getProtectPrice() {
            return protectPrice;
        }

        public void setProtectPrice(Double protectPrice) {
            this.protectPrice = protectPrice;
        }

        public String getRoadStationPrice() {
            return roadStationPrice;
        }

        public void setRoadStationPrice(String roadStationPrice) {
            this.roadStationPrice = roadStationPrice;
        }

        public Double getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(Double couponPrice) {
            this.couponPrice = couponPrice;
        }

        /**
         * Stored as given; nothing here derives it from the other amounts.
         */
        public Double getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(Double payPrice) {
            this.payPrice = payPrice;
        }

        public String getUserCouponId() {
            return userCouponId;
        }

        public void setUserCouponId(String userCouponId) {
            this.userCouponId = userCouponId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getLastModifyTime() {
            return lastModifyTime;
        }

        public void setLastModifyTime(String lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public Double getServicePrice() {
            return servicePrice;
        }

        /**
         * Like the other setters, accepts null and does no range check.
         */
        public void setServicePrice(Double servicePrice) {
            this.servicePrice = servicePrice;
        }
    }
}
