package com.evlatro.store.entity;

import java.io.Serializable;

/**
 * How long a bought service stays valid: type 1 = days after purchase, otherwise a date range.
 */
public class ValidityBean implements Serializable {
    private Integer type;
    private Integer days;
    private String startTime;
    private String endTime;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getDays() {
        return days;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
