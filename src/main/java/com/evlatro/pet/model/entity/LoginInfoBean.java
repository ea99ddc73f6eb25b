/*
 * Carries the user id and avatar URL returned after login or after setting a mobile number, as two
 * plain strings with no validation.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;

/**
 * Reply (resultObject) of POST authorization/login; PUT oauth/setMobile.
 */
public class LoginInfoBean implements Serializable {
    private String avatar;
    private String id;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
