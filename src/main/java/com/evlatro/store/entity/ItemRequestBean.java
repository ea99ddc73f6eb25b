/*
 * Serializable item of a pricing or ordering request, filled through setters and read through
 * getters. CouponCalBean returns a list of the same type.
 */
package com.evlatro.store.entity;

import java.io.Serializable;

/**
 * One service item of a pricing/ordering request.
 */
public class ItemRequestBean implements Serializable {
    private String shopId;
    private String storageId;
    private String skuId;
    private int num;
    /**
     * Both prices are Strings; totalPaymentPrice has a setter but no getter here.
     */
    private String paymentPrice;
    private String totalPaymentPrice;
    private String remark;
    /**
     * Public with no accessor, so other code sets it directly.
     */
    public String shoppingCartId;
    /**
     * Has no setter; it is read through isIsValid and defaults to false.
     */
    private boolean isValid;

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

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPaymentPrice() {
        return paymentPrice;
    }

    public void setPaymentPrice(String paymentPrice) {
        this.paymentPrice = paymentPrice;
    }

    public void setTotalPaymentPrice(String totalPaymentPrice) {
        this.totalPaymentPrice = totalPaymentPrice;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isIsValid() {
        return isValid;
    }
}
