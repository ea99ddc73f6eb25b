/*
 * Holds one order as a full PetBusMyOrderBean.DataBean plus time strings, nested price and rating
 * objects, a refund amount and a stairs count. Nothing writes the fields, so each nested object is
 * null when absent and must be checked before its getters are called.
 */
package com.evlatro.petbus.model.entity;

import java.io.Serializable;

/**
 * A user's transport order with its driver-side times, price breakdown and rating.
 */
public class PetBusReceiverOrderDetailsBean implements Serializable {
    private PetBusMyOrderBean.DataBean orderPet;
    private OrderPriceDetailBean orderPriceDetail;
    private AssessBean assess;
    private String getPetCode;
    private String takeOrderTime;
    private String getPetTime;
    private String overOrderTime;
    private String cancelOrderTime;
    /**
     * Integer, so an absent refund is null, and unboxing a null throws NullPointerException; the
     * prices in OrderPriceDetailBean are plain ints that read 0 instead.
     */
    private Integer refundPrice;
    private double driverStairsNum;

    public PetBusMyOrderBean.DataBean getOrderPet() {
        return orderPet;
    }

    public OrderPriceDetailBean getOrderPriceDetail() {
        return orderPriceDetail;
    }

    public AssessBean getAssess() {
        return assess;
    }

    /**
     * The getter for getPetCode doubles the prefix as getGetPetCode.
     */
    public String getGetPetCode() {
        return getPetCode;
    }

    public String getTakeOrderTime() {
        return takeOrderTime;
    }

    public String getGetPetTime() {
        return getPetTime;
    }

    public String getOverOrderTime() {
        return overOrderTime;
    }

    public String getCancelOrderTime() {
        return cancelOrderTime;
    }

    public Integer getRefundPrice() {
        return refundPrice;
    }

    public double getDriverStairsNum() {
        return driverStairsNum;
    }

    public static class OrderPriceDetailBean implements Serializable {
        private int couponPrice;
        private int payPrice;

        public int getCouponPrice() {
            return couponPrice;
        }

        public int getPayPrice() {
            return payPrice;
        }
    }

    public static class AssessBean implements Serializable {
        /**
         * num is a double, so fractional scores such as 4.5 are kept.
         */
        private double num;
        private String idea;

        public double getNum() {
            return num;
        }

        public String getIdea() {
            return idea;
        }
    }
}
