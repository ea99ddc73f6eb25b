/*
 * Gson model of a goods coupon's details: info with the title, type, goods limit and a String
 * maxPrice amount, the rules, and a skus list of id and name entries. It matches
 * ServiceCouponDetailBean except for having no storageLimit, servers or storages, and its nested
 * classes are separate types.
 */
package com.cjj.commonlibrary.model.bean.coupon;

import java.io.Serializable;
import java.util.List;

/**
 * 商品优惠券详情
 */
public class SkuCouponDetailBean implements Serializable {
    private InfoBean info;
    private List<RulesBean> rules;
    private List<SkusBean> skus;

    public InfoBean getInfo() {
        return info;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public List<SkusBean> getSkus() {
        return skus;
    }

    public static class InfoBean implements Serializable {
        private String title;
        private int couponType;
        private int goodsLimit;
        private MaxPriceBean maxPrice;

        public String getTitle() {
            return title;
        }

        public int getCouponType() {
            return couponType;
        }

        public int getGoodsLimit() {
            return goodsLimit;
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
        /**
         * Absent keys leave these ints at 0, which cannot be told apart from an explicit 0.
         */
        private int fullVal;
        private int reductionVal;

        public int getFullVal() {
            return fullVal;
        }

        public int getReductionVal() {
            return reductionVal;
        }
    }

    public static class SkusBean implements Serializable {
        private String id;
        /**
         * name is public and has no getter, so it is read directly.
         */
        public String name;

        public String getId() {
            return id;
        }
    }
}
