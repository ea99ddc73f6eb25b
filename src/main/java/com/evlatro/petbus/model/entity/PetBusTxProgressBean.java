/*
 * Serializable holder for one progress step: a title, a time string and an integer status, all set
 * by the constructor. Only the title can be changed afterwards.
 */
package com.evlatro.petbus.model.entity;

import java.io.Serializable;

public class PetBusTxProgressBean implements Serializable {
    private String title;
    private String time;
    private int status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public PetBusTxProgressBean(String title, String time, int status) {
        this.title = title;
        this.time = time;
        this.status = status;
    }
}
