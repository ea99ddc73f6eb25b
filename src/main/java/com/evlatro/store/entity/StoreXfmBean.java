package com.evlatro.store.entity;

import java.io.Serializable;

/**
 * One consumer code of a service order item; isConsumer 1 = used.
 */
public class StoreXfmBean implements Serializable {
    private String consumerCode;
    private Integer isConsumer;

    public String getConsumerCode() {
        return consumerCode;
    }

    public Integer getIsConsumer() {
        return isConsumer;
    }
}
