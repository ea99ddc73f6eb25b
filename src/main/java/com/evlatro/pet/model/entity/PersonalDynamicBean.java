/*
 * Holds one post card: a description text, a name, a user avatar url, media url and thumbnail url,
 * a video flag, a star state and count, and a list of file entries. The file entry type is
 * borrowed from DynamicBean's nested classes rather than declared here.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A post card on a personal home page.
 */
public class PersonalDynamicBean implements Serializable {
    /**
     * The element type is DynamicBean.DataBean.ListBean.BaseFileStorageListBean, so any change to
     * that nested type changes what this list holds.
     */
    private List<DynamicBean.DataBean.ListBean.BaseFileStorageListBean> baseFileStorageList;
    private String des;
    private String id;
    /**
     * Stored as an int, not a boolean, and no setter checks its range.
     */
    private int isStar;
    private String name;
    /**
     * A String, while isStar is an int, so updating the count means parsing it and formatting it
     * again.
     */
    private String starCount;
    private String thumbnailUrl;
    private String url;
    private String userUrl;
    /**
     * Defaults to false; isVideo and setVideo follow the boolean bean naming.
     */
    private boolean video;

    public List<DynamicBean.DataBean.ListBean.BaseFileStorageListBean> getBaseFileStorageList() {
        return baseFileStorageList;
    }

    public void setBaseFileStorageList(List<DynamicBean.DataBean.ListBean.BaseFileStorageListBean> baseFileStorageList) {
        this.baseFileStorageList = baseFileStorageList;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsStar() {
        return isStar;
    }

    public void setIsStar(int isStar) {
        this.isStar = isStar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStarCount() {
        return starCount;
    }

    public void setStarCount(String starCount) {
        this.starCount = starCount;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
