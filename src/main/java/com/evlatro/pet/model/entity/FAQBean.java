/*
 * Holds one page of question-and-answer posts as plain data: a list of ListBean rows plus a total
 * and a last-page flag. Values go in through setters and come back out through getters with no
 * logic between them. Each getter returns the stored reference, so a list read out is the same
 * object that later setters or callers change.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of POST communityQa/query_list.
 */
public class FAQBean implements Serializable {
    /**
     * Three distinct ints, 0, 1 and 2. Nothing in this class reads or assigns them, so viewType is
     * stored as given and never checked against them.
     */
    public static int FAQ_MULTIPLE_IMG = 0;
    public static int FAQ_SINGLE_IMG = 1;
    public static int FAQ_VIDEO = 2;

    private List<ListBean> list;
    /**
     * Kept apart from list, and nothing ties it to list.size(), so a page of 10 rows can arrive
     * with total 57.
     */
    private int total;
    /**
     * Stays false until setIsLastPage(true) is called, so a reply that never sets it reads as
     * having more pages.
     */
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /**
     * One post row. Java serialization of a row also writes the elements of baseFileStorageList
     * and the petInfo object, so those types must be serializable too, or writing fails with
     * NotSerializableException.
     */
    public static class ListBean implements Serializable {
        private List<BaseFileStorageListBean> baseFileStorageList;
        private String content;
        private String id;
        /**
         * likeNum and likeType are set independently and no setter adjusts both, so a caller that
         * changes one must update the other itself.
         */
        private int likeNum;
        private int likeType;
        private MePetBean.DataBean petInfo;
        /**
         * Kept as the raw string, with no parsing or format check here.
         */
        private String publishTime;
        private int replayNum;
        private String title;
        private String userAvatar;
        private String userId;
        private String userName;
        private int viewType;
        /**
         * A separate list from baseFileStorageList, and setting one never fills the other.
         */
        private List<String> imgs;

        public List<BaseFileStorageListBean> getBaseFileStorageList() {
            return baseFileStorageList;
        }

        public void setBaseFileStorageList(List<BaseFileStorageListBean> baseFileStorageList) {
            this.baseFileStorageList = baseFileStorageList;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getLikeType() {
            return likeType;
        }

        public void setLikeType(int likeType) {
            this.likeType = likeType;
        }

        public MePetBean.DataBean getPetInfo() {
            return petInfo;
        }

        public void setPetInfo(MePetBean.DataBean petInfo) {
            this.petInfo = petInfo;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public int getReplayNum() {
            return replayNum;
        }

        public void setReplayNum(int replayNum) {
            this.replayNum = replayNum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }
    }
}
