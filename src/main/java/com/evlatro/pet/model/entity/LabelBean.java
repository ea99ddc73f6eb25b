/*
 * Pairs one label's name with its value, both as strings, stored and returned by plain accessors
 * with no checks or trimming.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;

/**
 * Reply (resultObject) of GET user_auth_lable/get_user_show_lables (as a list of LabelBean).
 */
public class LabelBean implements Serializable {
    private String lableName;
    private String lableValue;

    public String getLableName() {
        return lableName;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    public String getLableValue() {
        return lableValue;
    }

    public void setLableValue(String lableValue) {
        this.lableValue = lableValue;
    }
}
