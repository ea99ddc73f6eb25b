/*
 * Serializable read-only pair of a consumption time string and an Integer flag, which can be null,
 * unlike a primitive.
 */
package com.evlatro.store.entity;

import java.io.Serializable;

public class ConsumerCodeBean implements Serializable {
    private String consumerTime;
    private Integer isConsumer;

    public String getConsumerTime() {
        return consumerTime;
    }

    public Integer getIsConsumer() {
        return isConsumer;
    }
}
