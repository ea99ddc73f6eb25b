package com.evlatro.pet.model.entity;

import java.io.Serializable;

/**
 * A stored picture of a pet record.
 */
public class ImagesBean implements Serializable {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
