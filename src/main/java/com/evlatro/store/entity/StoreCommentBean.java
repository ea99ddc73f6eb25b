/*
 * A page of reviews: getLastPage exposes the page flag. Each DataBean carries the reviewer's name
 * and avatar, text, time, an anonymity flag, a star score, images and nested replies.
 */
package com.evlatro.store.entity;

import java.io.Serializable;
import java.util.List;

public class StoreCommentBean implements Serializable {
    private boolean lastPage;
    private List<DataBean> list;

    public boolean getLastPage() {
        return lastPage;
    }

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean implements Serializable {
        /**
         * Starts at 1, not 0, so a freshly built DataBean already has that view type. setViewType
         * is the only setter on a review.
         */
        private int viewType = 1;
        private String userName;
        private String avatar;
        private String content;
        private String createTime;
        /**
         * Both fields are boxed and may be null, so unboxing isAnonymous or star without a check
         * throws NullPointerException.
         */
        private Integer isAnonymous;
        private Float star;
        /**
         * images and subReplayVos may be null rather than empty; check them before iterating.
         */
        private List<FileParamsBean> images;
        private List<SubReplayVosBean> subReplayVos;

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Integer getIsAnonymous() {
            return isAnonymous;
        }

        public Float getStar() {
            return star;
        }

        public List<FileParamsBean> getImages() {
            return images;
        }

        public List<SubReplayVosBean> getSubReplayVos() {
            return subReplayVos;
        }

        /**
         * Each reply exposes only its contentX text, read-only.
         */
        public static class SubReplayVosBean implements Serializable {
            private String contentX;

            public String getContentX() {
                return contentX;
            }
        }
    }
}
