package com.evlatro.petbus.model.entity;

import java.io.Serializable;

/**
 * The driver's latest step on an order (operationType 2-5 = on the trip) and when it was taken.
 */
public class PetBusDriverGoBean implements Serializable {
    private int operationType;
    private String createTime;

    public int getOperationType() {
        return operationType;
    }

    public String getCreateTime() {
        return createTime;
    }
}
