/*
 * Models a two-level comment page. The outer page lists top-level comments, and each of them
 * embeds its own page of replies in the same list/total/isLastPage shape. A reader goes outer page
 * → ListBeanX → replayVoPageInfo → ListBean, walking the top-level list and then each entry's
 * nested reply page. The reply-page type can also stand alone as a page of replies only. No getter
 * copies or guards its value, so any list or nested page can be null when the source left it out.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of POST communityReplay/get_page_list; POST communityReplay/get_sub_page_list (as CommentsBean.ChildCommentsBean).
 */
public class CommentsBean implements Serializable {
    /**
     * getList returns this same List instance, so changes a caller makes to it are seen by every
     * holder of this bean. It is null until set.
     */
    private List<ListBeanX> list;
    /**
     * Stored independently of list rather than computed from list.size(), so it can differ from
     * the number of entries actually present.
     */
    private int total;
    /**
     * Defaults to false, so a page whose flag was never filled in reads as having more pages after
     * it.
     */
    private boolean isLastPage;

    public List<ListBeanX> getList() {
        return list;
    }

    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored flag unchanged. The doubled Is prefix in the accessor name is the only
     * way to read it.
     */
    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /**
     * Same list/total/isLastPage shape as the outer class, but holding ListBean entries. It has no
     * link back to the comment that owns it, so the caller must keep the owner's id.
     */
    public static class ChildCommentsBean implements Serializable {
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
         * One reply entry. Unlike ListBeanX it has no nested page, so replies in this model are
         * one level deep. It adds the replay* and parentReplay* field groups, any of which may be
         * null.
         */
        public static class ListBean implements Serializable {
            private String avatar;
            private String content;
            private String createTime;
            private String id;
            private String parentReplayAvatar;
            private String parentReplayId;
            private String parentReplayUserId;
            private String parentReplayUserName;
            private String replayAvatar;
            private String replayId;
            private String replayUserId;
            private String replayUserName;
            /**
             * sourceId and sourceType share names with the top-level comment's fields, but nothing
             * here forces the values to match.
             */
            private String sourceId;
            private int sourceType;
            private String userId;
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

            public String getParentReplayAvatar() {
                return parentReplayAvatar;
            }

            public void setParentReplayAvatar(String parentReplayAvatar) {
                this.parentReplayAvatar = parentReplayAvatar;
            }

            public String getParentReplayId() {
                return parentReplayId;
            }

            public void setParentReplayId(String parentReplayId) {
                this.parentReplayId = parentReplayId;
            }

            public String getParentReplayUserId() {
                return parentReplayUserId;
            }

            public void setParentReplayUserId(String parentReplayUserId) {
                this.parentReplayUserId = parentReplayUserId;
            }

            public String getParentReplayUserName() {
                return parentReplayUserName;
            }

            public void setParentReplayUserName(String parentReplayUserName) {
                this.parentReplayUserName = parentReplayUserName;
            }

            public String getReplayAvatar() {
                return replayAvatar;
            }

            public void setReplayAvatar(String replayAvatar) {
                this.replayAvatar = replayAvatar;
            }

            public String getReplayId() {
                return replayId;
            }

            public void setReplayId(String replayId) {
                this.replayId = replayId;
            }

            public String getReplayUserId() {
                return replayUserId;
            }

            public void setReplayUserId(String replayUserId) {
                this.replayUserId = replayUserId;
            }

            public String getReplayUserName() {
                return replayUserName;
            }

            public void setReplayUserName(String replayUserName) {
                this.replayUserName = replayUserName;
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

    /**
     * One top-level comment. Its replies exist only inside replayVoPageInfo, which is a full page
     * object rather than a list, so the reply count and last-page flag come from that page object
     * and not from this entry.
     */
    public static class ListBeanX implements Serializable {
        private String avatar;
        private String content;
        private String createTime;
        private String id;
        /**
         * Null when no reply page was set. Readers must check it before calling getList, and
         * getList can itself return null.
         */
        private ChildCommentsBean replayVoPageInfo;
        private String sourceId;
        private int sourceType;
        private String userId;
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

        public ChildCommentsBean getReplayVoPageInfo() {
            return replayVoPageInfo;
        }

        public void setReplayVoPageInfo(ChildCommentsBean replayVoPageInfo) {
            this.replayVoPageInfo = replayVoPageInfo;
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
