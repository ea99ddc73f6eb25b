/*
 * Holds one page of results: a list of ListBean entries, a total count and a last-page flag. Each
 * ListBean describes one entry with its text content, a user group (userId, userName, userAvatar),
 * pet breed, age and sex, like count and like state, reply count, creation and publish times, and
 * a list of BaseFileStorageListBean file entries.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of POST communityBreeding/query_list.
 */
public class QyBean implements Serializable {
    private List<ListBean> list;
    /**
     * Stored separately from list, so nothing keeps it equal to list.size().
     */
    private int total;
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

    /**
     * Named isIsLastPage so the JavaBeans property is isLastPage, matching the field; defaults to
     * false.
     */
    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public static class ListBean implements Serializable {
        /**
         * Null until set; the getter hands out the stored list itself.
         */
        private List<BaseFileStorageListBean> baseFileStorageList;
        private String content;
        /**
         * createTime and publishTime are separate Strings; nothing here orders or compares them.
         */
        private String createTime;
        private String id;
        /**
         * likeNum and likeType are independent ints, so changing one does not update the other.
         */
        private int likeNum;
        private int likeType;
        /**
         * Age is an int, and this class states no unit for it.
         */
        private int petAge;
        private String petBreed;
        /**
         * An int here, while OnlineDiagnosisBean keeps petSex as a String, so values cannot be
         * copied across without conversion.
         */
        private int petSex;
        private String publishTime;
        /**
         * The reply count is an int and reads as 0 when never set.
         */
        private int replayNum;
        private String userAvatar;
        private String userId;
        private String userName;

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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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

        public int getPetAge() {
            return petAge;
        }

        public void setPetAge(int petAge) {
            this.petAge = petAge;
        }

        public String getPetBreed() {
            return petBreed;
        }

        public void setPetBreed(String petBreed) {
            this.petBreed = petBreed;
        }

        public int getPetSex() {
            return petSex;
        }

        public void setPetSex(int petSex) {
            this.petSex = petSex;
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
    }
}
