/*
 * Read-only driver name, avatar and car details; nothing in the class assigns the fields, so every
 * getter returns null until they are filled from outside.
 */
package com.evlatro.petbus.model.entity;

import java.io.Serializable;

public class DriverInfoBean implements Serializable {
    private String driverName;
    private String driverAvatar;
    private String carNo;
    private String carModel;
    private String carColor;
    private String carImage;

    public String getDriverName() {
        return driverName;
    }

    public String getDriverAvatar() {
        return driverAvatar;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarColor() {
        return carColor;
    }

    public String getCarImage() {
        return carImage;
    }
}
