package com.evlatro.pet.model.entity;

import java.io.Serializable;

/**
 * A stored file of a post: fileType 1 picture, 2 video (imageUrl is the file, previewImageUrl its cover).
 */
public class BaseFileStorageListBean implements Serializable {
    private int fileType;
    private String imageUrl;
    private String previewImageUrl;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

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
