/*
 * Wraps message notices for a list. The outer class is one list row holding a viewType, an empty
 * flag and at most one DataBean.ListBean. DataBean is a page of such ListBean messages with an
 * isLastPage flag. Each ListBean stores sender id, name and avatar, a source name, a theme, the
 * content and creation time, and three int codes: mutualFlag, status and msgType.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the message lists; DataBean is the reply of GET msgNotify.
 */
public class MessageNoticeBean implements Serializable {
    /**
     * Row-type codes for viewType: 0 for MESSAGE_CONTENT and 1 for MESSAGE_HEAD.
     */
    public static int MESSAGE_CONTENT = 0;
    public static int MESSAGE_HEAD = 1;

    /**
     * Null until setListBean is called; nothing ties whether it is present to the value of
     * viewType.
     */
    private DataBean.ListBean listBean;
    /**
     * Defaults to 0, which equals MESSAGE_CONTENT, so a row built without setViewType counts as a
     * content row.
     */
    private int viewType;
    /**
     * False unless it is set, and kept separate from listBean being null, so a row can hold no
     * message while empty is still false.
     */
    private boolean empty;

    public DataBean.ListBean getListBean() {
        return listBean;
    }

    public void setListBean(DataBean.ListBean listBean) {
        this.listBean = listBean;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public static class DataBean implements Serializable {
        /**
         * Null until set, so callers must check it before iterating the page.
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
            private String id;
            /**
             * Int code defaulting to 0; this class does not define what its values mean.
             */
            private int mutualFlag;
            private String sendUserAvatar;
            private String sendUserId;
            private String sendUserName;
            private String sourceName;
            /**
             * Int code defaulting to 0, kept separate from msgType.
             */
            private int status;
            private String createTime;
            private String msgContent;
            private String msgTheme;
            /**
             * Int code that tells message kinds apart; it defaults to 0, and its values are not
             * defined here.
             */
            private int msgType;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getMutualFlag() {
                return mutualFlag;
            }

            public void setMutualFlag(int mutualFlag) {
                this.mutualFlag = mutualFlag;
            }

            public String getSendUserAvatar() {
                return sendUserAvatar;
            }

            public void setSendUserAvatar(String sendUserAvatar) {
                this.sendUserAvatar = sendUserAvatar;
            }

            public String getSendUserId() {
                return sendUserId;
            }

            public void setSendUserId(String sendUserId) {
                this.sendUserId = sendUserId;
            }

            public String getSendUserName() {
                return sendUserName;
            }

            public void setSendUserName(String sendUserName) {
                this.sendUserName = sendUserName;
            }

            public String getSourceName() {
                return sourceName;
            }

            public void setSourceName(String sourceName) {
                this.sourceName = sourceName;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public void setMsgContent(String msgContent) {
                this.msgContent = msgContent;
            }

            public String getMsgTheme() {
                return msgTheme;
            }

            public void setMsgTheme(String msgTheme) {
                this.msgTheme = msgTheme;
            }

            public int getMsgType() {
                return msgType;
            }

            public void setMsgType(int msgType) {
                this.msgType = msgType;
            }
        }
    }
}
