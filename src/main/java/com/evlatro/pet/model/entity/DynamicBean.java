/*
 * Defines two unrelated views of feed data. DynamicBean is a display card filled through its
 * constructor, while the nested DataBean and its ListBean mirror a raw page of posts. Nothing here
 * converts one into the other, so code that builds cards from a page must map the fields across
 * itself. DataBean is static and holds no reference to a DynamicBean.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A card of the posts feed; DataBean is the reply of POST communityTrend/query_list and query_follow_page.
 */
public class DynamicBean implements Serializable {
    /**
     * Public and not set by the constructor, so it stays 0 unless assigned directly or through
     * setTop.
     */
    public int top;
    private String des;
    private String id;
    /**
     * An int flag rather than a boolean; its codes are not defined here.
     */
    private int isStar;
    private String name;
    /**
     * A String, not a number, so changing the count means parsing and rewriting it. Null or
     * non-numeric text would make that parse fail.
     */
    private String starCount;
    private String url;
    private String userUrl;
    /**
     * Independent of thumbnailUrl; nothing requires a thumbnail when video is true.
     */
    private boolean video;
    private String thumbnailUrl;

    /**
     * Assigns nine of the ten fields, in a different order from its parameters, and leaves top at
     * 0. Declaring this constructor removes Java's implicit no-argument one, so every instance
     * must supply all nine values, with null passed for absent Strings.
     */
    public DynamicBean(String id, String url, String des, String name, String userUrl, String starCount, boolean video, int isStar, String thumbnailUrl) {
        this.id = id;
        this.url = url;
        this.des = des;
        this.name = name;
        this.userUrl = userUrl;
        this.starCount = starCount;
        this.video = video;
        this.isStar = isStar;
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * One page of posts. total is stored rather than computed from list.size(), and isLastPage
     * defaults to false, so a page missing the flag reads as not last.
     */
    public static class DataBean implements Serializable {
        private List<ListBean> list;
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

        public boolean isIsLastPage() {
            return isLastPage;
        }

        public void setIsLastPage(boolean isLastPage) {
            this.isLastPage = isLastPage;
        }

        /**
         * One post in the page. Like DynamicBean's top, its top is public. likeNum and replayNum
         * are plain counts that nothing here keeps in step with likeType.
         */
        public static class ListBean implements Serializable {
            public int top;
            /**
             * Member types shadow same-named types in the package, so the simple name here
             * resolves to ListBean's own nested BaseFileStorageListBean, not the package-level
             * class.
             */
            private List<BaseFileStorageListBean> baseFileStorageList;
            private String content;
            private String id;
            private int likeNum;
            private int likeType;
            /**
             * Kept as a raw String; no parsing happens here.
             */
            private String publishTime;
            private int replayNum;
            private String sourceId;
            private int sourceType;
            private String userAvatar;
            private String userId;
            private String userName;

            public int getTop() {
                return top;
            }

            public void setTop(int top) {
                this.top = top;
            }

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

            /**
             * Empty subclass that inherits all of the package-level BaseFileStorageListBean, so
             * its instances also fit wherever the package-level type is expected. It is a
             * different type from DetailsBean's BaseFileStorageListBean.
             */
            public static class BaseFileStorageListBean extends com.evlatro.pet.model.entity.BaseFileStorageListBean {
            }
        }
    }
}
