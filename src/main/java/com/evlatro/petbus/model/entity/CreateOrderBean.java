package com.evlatro.petbus.model.entity;

import java.io.Serializable;

/**
 * Reply to a created transport order: the order id, its price in fen and whether it is paid.
 */
public class CreateOrderBean implements Serializable {
    private String orderId;
    private String price;
    private int payStatus;

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
