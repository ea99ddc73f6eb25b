package com.evlatro.petbus.model.entity;

import java.io.Serializable;

/**
 * An extra fee order created for a transport order; orderPrice in fen.
 */
public class PetBusOtherFreeBean implements Serializable {
    private String id;
    private int orderPrice;

    public String getId() {
        return id;
    }

    public int getOrderPrice() {
        return orderPrice;
    }
}
