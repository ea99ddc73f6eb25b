/*
 * Describes one editor tile with a type, a picture url, a video url and a view type.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;

/**
 * A picture/video tile of the publish and record editors: the "add" tile (IMG_ADD) or picked content (IMG_CONTENT).
 */
public class AddImgBean implements Serializable {
    /**
     * These are public static but not final. With the defaults a type of 0 is IMG_ADD, which is
     * also the value of a new bean whose type is never set.
     */
    public static int IMG_ADD = 0;
    public static int IMG_CONTENT = 1;

    private int type;
    private String url;
    private String videoUrl;
    private int viewType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
