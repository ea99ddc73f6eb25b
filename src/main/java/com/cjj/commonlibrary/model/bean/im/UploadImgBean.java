package com.cjj.commonlibrary.model.bean.im;

import java.io.Serializable;

/**
 * 上传后的图片/视频地址（视频时 previewImageUrl 为封面）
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
