/*
 * Gson model of a claimed coupon that joins the template in couponModel, the claim record with its
 * status and expiry window in pickupModel, the rules and a discountPrice amount. choose is its
 * only public mutable field. Being transient, choose is skipped by Gson and reset to false by Java
 * serialization, so any copy made that way loses the selection.
 */
package com.cjj.commonlibrary.model.bean.coupon;

import java.io.Serializable;
import java.util.List;

/**
 * 用户已领的优惠券：券模板 couponModel + 领取记录 pickupModel；规则金额单位为分
 */
public class ServiceCouponBean implements Serializable {
    // 下单页是否选中（本地状态）
    public transient boolean choose;
    private CouponModelBean couponModel;
    private PickupModelBean pickupModel;
    private List<RulesBean> rules;
    /**
     * discountPrice reuses the MaxPriceBean shape, so its amount is a String that has to be parsed
     * before use.
     */
    private MaxPriceBean discountPrice;

    public CouponModelBean getCouponModel() {
        return couponModel;
    }

    public PickupModelBean getPickupModel() {
        return pickupModel;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public MaxPriceBean getDiscountPrice() {
        return discountPrice;
    }

    public static class CouponModelBean implements Serializable {
        private String id;
        private String title;
        private int couponType;
        private int goodsLimit;
        private int storageLimit;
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

        public int getStorageLimit() {
            return storageLimit;
        }

        public MaxPriceBean getMaxPrice() {
            return maxPrice;
        }
    }

    public static class PickupModelBean implements Serializable {
        private String id;
        private int status;
        private String expireStartTime;
        private String expireStopTime;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getExpireStartTime() {
            return expireStartTime;
        }

        public String getExpireStopTime() {
            return expireStopTime;
        }
    }

    /**
     * These nested types share names with MallCouponBean's but are separate classes, so an
     * instance of one cannot stand in for the other.
     */
    public static class MaxPriceBean implements Serializable {
        private String amount;

        public String getAmount() {
            return amount;
        }
    }

    public static class RulesBean implements Serializable {
        /**
         * Unlike MallCouponBean.RulesBean there is no ruleType, so Gson ignores a ruleType key
         * when parsing into this class.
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
}
