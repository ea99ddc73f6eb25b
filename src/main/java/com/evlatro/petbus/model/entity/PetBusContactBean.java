/*
 * Name and phone are set only by the constructor and read through getters; with no no-argument
 * constructor, each instance needs both values up front.
 */
package com.evlatro.petbus.model.entity;

import java.io.Serializable;

public class PetBusContactBean implements Serializable {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public PetBusContactBean(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
}
