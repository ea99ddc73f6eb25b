/*
 * Holds sign-in data as a day count and a list of Integer values, both stored and returned as
 * given; an unset object has day 0 and a null list.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET integralSign/getSignDay.
 */
public class SignRecordBean implements Serializable {
    private int day;
    private List<Integer> nums;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public List<Integer> getNums() {
        return nums;
    }

    public void setNums(List<Integer> nums) {
        this.nums = nums;
    }
}
