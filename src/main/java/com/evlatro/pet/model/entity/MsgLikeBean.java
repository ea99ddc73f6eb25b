/*
 * Holds one page of like notices: a list of ListBean items plus an isLastPage flag. Each item
 * combines a MsgNotifyBean and a LikeUserVoBean. The MsgNotifyBean holds the notice id, its text,
 * the send time, the sender's name and avatar, and a status code. The LikeUserVoBean names the
 * liking user and a source type, and its baseVo describes the liked item. BaseVoBean carries that
 * item's id, title, content and a list of stored files. MsgCommentsBean also uses MsgNotifyBean
 * and BaseVoBean, so any edit to them changes both replies.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET communityLike; POST msgNotify/get_like_msg_page.
 */
public class MsgLikeBean implements Serializable {
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<ListBean> list;
    /**
     * Defaults to false when never set.
     */
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public static class ListBean implements Serializable {
        /**
         * Distinct row codes 0, 1 and 2 for viewType.
         */
        public static int LIKE_DT = 0;
        public static int LIKE_EMPTY = 1;
        public static int LIKE_FAQ = 2;

        private LikeUserVoBean likeUserVo;
        private MsgNotifyBean msgNotify;
        /**
         * Defaults to 0, which equals LIKE_DT, so an item whose type is never set counts as that
         * kind.
         */
        private int viewType;

        public LikeUserVoBean getLikeUserVo() {
            return likeUserVo;
        }

        public void setLikeUserVo(LikeUserVoBean likeUserVo) {
            this.likeUserVo = likeUserVo;
        }

        public MsgNotifyBean getMsgNotify() {
            return msgNotify;
        }

        public void setMsgNotify(MsgNotifyBean msgNotify) {
            this.msgNotify = msgNotify;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        /**
         * Shared with MsgCommentsBean.ListBean, which holds a notice of this same type.
         */
        public static class MsgNotifyBean implements Serializable {
            private String id;
            private String msgContent;
            /**
             * Kept as a raw string, so ordering notices by time needs parsing first.
             */
            private String sendTime;
            private String sendUserAvatar;
            private String sendUserName;
            /**
             * Int code defaulting to 0; this class does not define what its values mean.
             */
            private int status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public void setMsgContent(String msgContent) {
                this.msgContent = msgContent;
            }

            public String getSendTime() {
                return sendTime;
            }

            public void setSendTime(String sendTime) {
                this.sendTime = sendTime;
            }

            public String getSendUserAvatar() {
                return sendUserAvatar;
            }

            public void setSendUserAvatar(String sendUserAvatar) {
                this.sendUserAvatar = sendUserAvatar;
            }

            public String getSendUserName() {
                return sendUserName;
            }

            public void setSendUserName(String sendUserName) {
                this.sendUserName = sendUserName;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        public static class LikeUserVoBean implements Serializable {
            /**
             * The liked item's details; they are null until setBaseVo is called.
             */
            private BaseVoBean baseVo;
            /**
             * Int code defaulting to 0; this class does not define what its values mean.
             */
            private int sourceType;
            private String userId;

            public BaseVoBean getBaseVo() {
                return baseVo;
            }

            public void setBaseVo(BaseVoBean baseVo) {
                this.baseVo = baseVo;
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
        }

        /**
         * Also used as ReplayUserVoBean.baseVo in MsgCommentsBean, so both reply types share these
         * fields.
         */
        public static class BaseVoBean implements Serializable {
            /**
             * Null until set, so callers must check it before iterating the stored files.
             */
            private List<BaseFileStorageListBean> baseFileStorageList;
            private String content;
            private String id;
            private String title;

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

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
