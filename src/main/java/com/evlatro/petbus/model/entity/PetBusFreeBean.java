/*
 * A description and time string pair fixed by the constructor and only read afterwards, the same
 * shape as PetBusTimeBean.
 */
package com.evlatro.petbus.model.entity;

import java.io.Serializable;

public class PetBusFreeBean implements Serializable {
    private String des;
    private String time;

    public String getDes() {
        return des;
    }

    public String getTime() {
        return time;
    }

    public PetBusFreeBean(String des, String time) {
        this.des = des;
        this.time = time;
    }
}
