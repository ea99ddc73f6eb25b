/*
 * Serializable media entry with a nullable Integer file type, a main URL and a preview URL, read
 * through getters only.
 */
package com.evlatro.store.entity;

import java.io.Serializable;

public class BannerUrlsBean implements Serializable {
    private Integer fileType;
    private String imageUrl;
    private String previewImageUrl;

    public Integer getFileType() {
        return fileType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }
}
