/*
 * Holds one image entry with an int file type, an image string, a preview URL string and an int
 * sort position, each reached through a plain getter and setter.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;

public class AddCasesImgBean implements Serializable {


    /**
     * fileType : 1
     * sortNum : 2
     */

    private int fileType;
    private String image;
    private String previewImageUrl;
    /**
     * The class is not Comparable, so any ordering by sortNum is left to callers, and no range is
     * checked.
     */
    private int sortNum;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }
}
