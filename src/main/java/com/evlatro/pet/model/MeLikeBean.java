/*
 * Holds one page of the user's liked posts: the page's entries, a total count and a flag marking
 * the last page. It has plain getters and setters and no logic.
 */
package com.evlatro.pet.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET userInfo/myLike.
 */
public class MeLikeBean implements Serializable {
    private List<ListBean> list;
    private int total;
    /**
     * Defaults to false, so a reply without this flag reads as not the last page. The accessor
     * name isIsLastPage is the field name with an "is" prefix added.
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
     * One liked post, whose counters use mixed types. likeNum is an int ready for arithmetic,
     * while replayNum is a String that has to be parsed first; e.g. Integer.parseInt("12") gives
     * 12 and throws on text that is not a number.
     */
    public static class ListBean implements Serializable {
        private String avatar;
        private String content;
        private int fileType;
        private String id;
        private String image;
        /**
         * isStar and fileType are ints whose meaning is set by the data source; this class does
         * not restrict their values.
         */
        private int isStar;
        private int likeNum;
        private String replayNum;
        private String title;
        private String userName;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public int getIsStar() {
            return isStar;
        }

        public void setIsStar(int isStar) {
            this.isStar = isStar;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public String getReplayNum() {
            return replayNum;
        }

        public void setReplayNum(String replayNum) {
            this.replayNum = replayNum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
