package com.evlatro.pet.model.entity;

import java.io.Serializable;

/**
 * An uploaded file sent with a post: file key and its preview key.
 */
public class UploadImgBean implements Serializable {
    private String imageUrl;
    private String previewImageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }
}
