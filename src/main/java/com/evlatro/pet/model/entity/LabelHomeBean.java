/*
 * Describes one label entry with an apply id, an icon URL, a name and an isShow flag, each copied
 * in and out by setters and getters without any checks.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;

/**
 * Reply (resultObject) of GET user_auth_lable/get_user_lables (as a list of LabelHomeBean).
 */
public class LabelHomeBean implements Serializable {
    private String applyId;
    private String iconUrl;
    /**
     * Stored as an int, not a boolean; it defaults to 0, and this class does not define which
     * values mean shown.
     */
    private int isShow;
    private String name;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
