/*
 * Holds featured cards and the page reply they come from. The outer class is one card, and its
 * only constructor takes every field, so there is no no-argument way to build it. DataBean is a
 * page of DynamicBean.DataBean.ListBean items plus a last-page flag. Turning list items into cards
 * happens outside this file.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A card of the featured feed; DataBean is the reply of POST communityFeatured/query_list.
 */
public class ChoicenessBean implements Serializable {
    /**
     * These are public static but not final; with the defaults, viewType 1 means CHOICENESS_IMG
     * and 2 means CHOICENESS_VIDEO.
     */
    public static int CHOICENESS_HEAD = 0;
    public static int CHOICENESS_IMG = 1;
    public static int CHOICENESS_VIDEO = 2;

    private String des;
    private String id;
    private int isStar;
    private String name;
    private String sourceId;
    private int sourceType;
    private String starCount;
    private String url;
    private String userUrl;
    private int viewType;
    /**
     * The element type is the class nested in DynamicBean, which is a different type from the
     * top-level BaseFileStorageListBean of this package. A list of one cannot be assigned to a
     * list of the other.
     */
    private List<DynamicBean.DataBean.ListBean.BaseFileStorageListBean> baseFileStorageList;

    /**
     * Arguments run in a different order from the fields, and viewType, isStar and sourceType sit
     * next to each other as ints, so swapping two of them still compiles. For example, new
     * ChoicenessBean(..., 2, 1, 0, ...) sets viewType 2, isStar 1 and sourceType 0. The list is
     * stored as passed, not copied.
     */
    public ChoicenessBean(String id, String url, String des, String name, String userUrl, String starCount, int viewType, int isStar,
                          int sourceType, String sourceId, List<DynamicBean.DataBean.ListBean.BaseFileStorageListBean> baseFileStorageList) {
        this.id = id;
        this.url = url;
        this.des = des;
        this.name = name;
        this.userUrl = userUrl;
        this.starCount = starCount;
        this.viewType = viewType;
        this.isStar = isStar;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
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

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getStarCount() {
        return starCount;
    }

    public void setStarCount(String starCount) {
        this.starCount = starCount;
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

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<DynamicBean.DataBean.ListBean.BaseFileStorageListBean> getBaseFileStorageList() {
        return baseFileStorageList;
    }

    public void setBaseFileStorageList(List<DynamicBean.DataBean.ListBean.BaseFileStorageListBean> baseFileStorageList) {
        this.baseFileStorageList = baseFileStorageList;
    }

    public static class DataBean implements Serializable {
        private List<DynamicBean.DataBean.ListBean> list;
        /**
         * Defaults to false, so a reply without it reads as not the last page.
         */
        private boolean isLastPage;

        public List<DynamicBean.DataBean.ListBean> getList() {
            return list;
        }

        public void setList(List<DynamicBean.DataBean.ListBean> list) {
            this.list = list;
        }

        public boolean isIsLastPage() {
            return isLastPage;
        }

        public void setIsLastPage(boolean isLastPage) {
            this.isLastPage = isLastPage;
        }
    }
}
