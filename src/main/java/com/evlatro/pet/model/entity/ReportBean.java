/*
 * Holds one page of report entries in a single list field. Each ListBean item carries the entry's
 * image, title, like count and like state, plus the author's id, name and avatar. Plain getters
 * and setters store and return references directly, with no copying or checks, so a caller that
 * edits the returned list edits this object's list.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET userTryReport/queryPageReportList.
 */
public class ReportBean implements Serializable {
    /**
     * Stays null until setList is called; this class does not tell an empty list from a null one.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested and Serializable, so whole ListBean objects can go through Java serialization
     * along with the parent.
     */
    public static class ListBean implements Serializable {
        private String avatar;
        /**
         * An int code whose values this class does not interpret; it reads 0 when unset.
         */
        private int fileType;
        private String id;
        private String image;
        private int likeNum;
        private String title;
        private String userId;
        private String userName;
        private boolean isLike;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        /**
         * The doubled "is" prefix makes the JavaBeans property name match the field name isLike;
         * it returns false until set.
         */
        public boolean isIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }
    }
}
