/*
 * Immutable carrier of a year and a month, both held as Strings, and an int status; all three are
 * set once in the constructor and read only through getters.
 */
package com.evlatro.petbus.model.event;

/**
 * 【账户明细事件】
 */
public class PetBusAccountDetailsEvent {

    private String year;
    private String month;
    private int status;

    public PetBusAccountDetailsEvent(String year, String month, int status) {
        this.year = year;
        this.month = month;
        this.status = status;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public int getStatus() {
        return status;
    }
}
