/*
 * Each DataBean gives an id, an image URL, and a redirect type with a redirect URL. Nothing here
 * has a setter, and list reads null until it is filled.
 */
package com.evlatro.store.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Banner page from cmsBanner; list holds the banners shown on the store and mall homes.
 */
public class StoreBannerBean implements Serializable {
    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String imageUrl;
        /**
         * Boxed Integer, so it can be null; comparing it to an int without a null check throws
         * NullPointerException on unboxing.
         */
        private Integer redirectType;
        private String redirectUrl;

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Integer getRedirectType() {
            return redirectType;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }
}
