/*
 * Gson model of a coupon offered on goods: info holds the template data and limits, rules the
 * fullVal and reductionVal pairs, and isPickUp a flag. isPickUp is the only field with a setter,
 * so holders of the bean can change it after loading.
 */
package com.cjj.commonlibrary.model.bean.coupon;

import java.io.Serializable;
import java.util.List;

/**
 * 商城优惠券（商品可领的券）；规则金额单位为分
 */
public class MallCouponBean implements Serializable {
    private InfoBean info;
    private List<RulesBean> rules;
    /**
     * Gson maps by field name, so the JSON key is isPickUp, while the boolean naming gives the
     * getter isIsPickUp.
     */
    private boolean isPickUp;

    public InfoBean getInfo() {
        return info;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public boolean isIsPickUp() {
        return isPickUp;
    }

    public void setIsPickUp(boolean isPickUp) {
        this.isPickUp = isPickUp;
    }

    public static class InfoBean implements Serializable {
        private String id;
        private String title;
        private int couponType;
        private int goodsLimit;
        private int enableDays;
        private String enableStopTime;
        private int totalCount;
        private int getCount;
        /**
         * maxPrice wraps its amount as a String, unlike the int amounts in rules, so it has to be
         * parsed before any arithmetic.
         */
        private MaxPriceBean maxPrice;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getCouponType() {
            return couponType;
        }

        public int getGoodsLimit() {
            return goodsLimit;
        }

        public int getEnableDays() {
            return enableDays;
        }

        public String getEnableStopTime() {
            return enableStopTime;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getGetCount() {
            return getCount;
        }

        public MaxPriceBean getMaxPrice() {
            return maxPrice;
        }
    }

    public static class MaxPriceBean implements Serializable {
        private String amount;

        public String getAmount() {
            return amount;
        }
    }

    public static class RulesBean implements Serializable {
        private int ruleType;
        /**
         * Rule values are ints in fen: 10000 is 100.00 yuan, and int caps a value at 2147483647
         * fen, about 21.47 million yuan.
         */
        private int fullVal;
        private int reductionVal;

        public int getRuleType() {
            return ruleType;
        }

        public int getFullVal() {
            return fullVal;
        }

        public int getReductionVal() {
            return reductionVal;
        }
    }
}
