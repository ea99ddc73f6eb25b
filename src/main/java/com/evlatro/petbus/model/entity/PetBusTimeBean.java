/*
 * A description and time string pair set once through the constructor; with no setters, the values
 * stay as given.
 */
package com.evlatro.petbus.model.entity;

import java.io.Serializable;

public class PetBusTimeBean implements Serializable {
    private String des;
    private String time;

    public String getDes() {
        return des;
    }

    public String getTime() {
        return time;
    }

    public PetBusTimeBean(String des, String time) {
        this.des = des;
        this.time = time;
    }
}
