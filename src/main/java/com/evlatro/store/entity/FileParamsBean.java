package com.evlatro.store.entity;

import java.io.Serializable;

/**
 * An image or video of a comment/refund: fileType 1 = image, 2 = video (imageUrl is the video, previewImageUrl its cover).
 */
public class FileParamsBean implements Serializable {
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
