/*
 * Gson-shaped page of coupons: list holds the entries and lastPage marks the last page. Each
 * DataBean holds a coupon's type, status, amounts and validity strings through plain getters with
 * no logic of their own.
 */
package com.cjj.commonlibrary.model.bean.coupon;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券分页。couponType：1 满减，2 立减，3 折扣；金额单位为分
 */
public class CouponBean implements Serializable {
    private List<DataBean> list;
    /**
     * lastPage is a boxed Boolean, so it is null when the response lacks the key, and unboxing it
     * then throws NullPointerException.
     */
    private Boolean lastPage;

    public List<DataBean> getList() {
        return list;
    }

    public Boolean getLastPage() {
        return lastPage;
    }

    public static class DataBean implements Serializable {
        private String id;
        private int couponType;
        private int couponStatus;
        /**
         * Amounts are long values in fen, so couponPrice 500 reads as 5.00 yuan.
         */
        private long couponPrice;
        private long minAmount;
        private double percentage;
        private long percentageMax;
        private int timeLimit;
        private String enableStartTime;
        private String enableStopTime;

        public String getId() {
            return id;
        }

        public int getCouponType() {
            return couponType;
        }

        public int getCouponStatus() {
            return couponStatus;
        }

        public long getCouponPrice() {
            return couponPrice;
        }

        public long getMinAmount() {
            return minAmount;
        }

        public double getPercentage() {
            return percentage;
        }

        public long getPercentageMax() {
            return percentageMax;
        }

        public int getTimeLimit() {
            return timeLimit;
        }

        public String getEnableStartTime() {
            return enableStartTime;
        }

        public String getEnableStopTime() {
            return enableStopTime;
        }
    }
}
