/*
 * Carries one grid cell's view type, type, file type and four URL strings. Every field is kept
 * exactly as passed with no checks, so any int and any null URL is accepted.
 */
package com.evlatro.store.entity;

import java.io.Serializable;

/**
 * One cell of the add-picture grid: the "add" button or a picked image/video.
 */
public class StoreAddImgBean implements Serializable {
    private int viewType;
    private int type;
    private int fileType;
    private String url;
    private String videoUrl;
    private String imageUrl;
    private String previewImageUrl;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    /**
     * These two constants are the only cell kinds declared here. Nothing in this class forces
     * viewType to hold one of them, and a new bean reads 0 until it is set.
     */
    public static final int IMG_ADD = 1;
    public static final int IMG_CONTENT = 2;
}
