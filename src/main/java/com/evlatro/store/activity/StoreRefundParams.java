/*
 * Serializable carrier for a refund request, passed to StoreRepaymentActivity as the "datas"
 * Intent extra. That screen copies every field into its request map. The nested item type pairs an
 * item id with a refund count stored as text.
 */
package com.evlatro.store.activity;

import java.io.Serializable;
import java.util.List;

/**
 * Refund request sent to the refund screen: applyReason, applyType (2 = refund only), orderNo and items.
 */
public class StoreRefundParams implements Serializable {
    private int applyReason;
    private int applyType;
    private String orderNo;
    /**
     * Must be non-null and non-empty, or StoreRepaymentActivity shows an error and closes before
     * building its views.
     */
    private List<ItemRequests> itemRequests;

    public int getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(int applyReason) {
        this.applyReason = applyReason;
    }

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public List<ItemRequests> getItemRequests() {
        return itemRequests;
    }

    public void setItemRequests(List<ItemRequests> itemRequests) {
        this.itemRequests = itemRequests;
    }

    public static class ItemRequests implements Serializable {
        private String itemId;
        /**
         * Kept as a String but parsed with Integer.parseInt when the refund screen totals counts,
         * so it must hold a plain integer such as "3"; null or non-numeric text throws
         * NumberFormatException.
         */
        private String refundNum;

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getRefundNum() {
            return refundNum;
        }

        public void setRefundNum(String refundNum) {
            this.refundNum = refundNum;
        }
    }
}
