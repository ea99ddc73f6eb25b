/*
 * Holds an order number, a bizType code and a payTotalPrice amount. Only orderNo has a setter, so
 * this class never changes bizType or payTotalPrice.
 */
package com.evlatro.store.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;

public class SubmitOrderBean implements Serializable {
    private String orderNo;
    private int bizType;
    private PriceBean payTotalPrice;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getBizType() {
        return bizType;
    }

    public PriceBean getPayTotalPrice() {
        return payTotalPrice;
    }
}
