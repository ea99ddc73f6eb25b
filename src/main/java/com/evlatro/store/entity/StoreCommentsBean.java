/*
 * A page of order item lines, with the page flag read through isLastPage. Each DataBean holds
 * identifiers, display fields, counts and six PriceBean amounts. Only orderNo, skuId, num and
 * paymentPrice change through setters. useNum, refundNum, refundedNum, saleAttrs and saleLable are
 * public fields with no accessors.
 */
package com.evlatro.store.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;
import java.util.List;

public class StoreCommentsBean implements Serializable {
    private boolean lastPage;
    private List<DataBean> list;

    public boolean isLastPage() {
        return lastPage;
    }

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String orderNo;
        private String skuId;
        private String name;
        private String storageName;
        private String pictureUrl;
        private String createTime;
        /**
         * These are primitives, so an absent value reads as 0 and cannot be told apart from an
         * explicit 0.
         */
        private int num;
        private int orderStatus;
        private int evaluationFlag;
        /**
         * These five fields are public with no getters, so code reads and writes them directly and
         * any caller can change them without going through this class.
         */
        public int useNum;
        public int refundNum;
        public int refundedNum;
        public String saleAttrs;
        public int saleLable;
        /**
         * Six separate amounts. None is computed from another here, so totals and discounts stay
         * as they were set, and any of them may be null.
         */
        private PriceBean price;
        private PriceBean originalPrice;
        private PriceBean paymentPrice;
        private PriceBean totalPrice;
        private PriceBean plantformDiscountPrice;
        private PriceBean sellerDiscountPrice;

        public String getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getName() {
            return name;
        }

        public String getStorageName() {
            return storageName;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getEvaluationFlag() {
            return evaluationFlag;
        }

        public PriceBean getPrice() {
            return price;
        }

        public PriceBean getOriginalPrice() {
            return originalPrice;
        }

        public PriceBean getPaymentPrice() {
            return paymentPrice;
        }

        public void setPaymentPrice(PriceBean paymentPrice) {
            this.paymentPrice = paymentPrice;
        }

        public PriceBean getTotalPrice() {
            return totalPrice;
        }

        public PriceBean getPlantformDiscountPrice() {
            return plantformDiscountPrice;
        }

        public PriceBean getSellerDiscountPrice() {
            return sellerDiscountPrice;
        }
    }
}
