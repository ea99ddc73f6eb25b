/*
 * Read-only avatar and mobile strings; nothing here assigns them, so both are null until filled
 * from outside.
 */
package com.evlatro.petbus.model.entity;

import java.io.Serializable;

public class PetBusMyDriverInfoBean implements Serializable {
    private String avatar;
    private String mobile;

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }
}
