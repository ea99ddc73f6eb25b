/*
 * Holds one page of reply notices: a list of ListBean items plus an isLastPage flag. Each item
 * pairs a notice, typed as MsgLikeBean.ListBean.MsgNotifyBean, with a ReplayUserVoBean that
 * describes the reply, and a viewType that selects one of three row codes. The notice and the
 * reply's baseVo reuse classes nested in MsgLikeBean, so a change to those classes also changes
 * the shape of this reply. ReplayUserVoBean links a reply to its parent reply and that reply's
 * user, to its source and to its level.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of POST msgNotify/get_replay_msg_page.
 */
public class MsgCommentsBean implements Serializable {
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<ListBean> list;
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
        public static int COMMENTS_DT = 0;
        public static int COMMENTS_EMPTY = 1;
        public static int COMMENTS_FAQ = 2;

        /**
         * Shares MsgLikeBean's notice type, so comment and like lists carry the same notice
         * fields.
         */
        private MsgLikeBean.ListBean.MsgNotifyBean msgNotify;
        private ReplayUserVoBean replayUserVo;
        /**
         * Defaults to 0, which equals COMMENTS_DT, so an item whose viewType is never set counts
         * as that kind.
         */
        private int viewType;

        public MsgLikeBean.ListBean.MsgNotifyBean getMsgNotify() {
            return msgNotify;
        }

        public void setMsgNotify(MsgLikeBean.ListBean.MsgNotifyBean msgNotify) {
            this.msgNotify = msgNotify;
        }

        public ReplayUserVoBean getReplayUserVo() {
            return replayUserVo;
        }

        public void setReplayUserVo(ReplayUserVoBean replayUserVo) {
            this.replayUserVo = replayUserVo;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public static class ReplayUserVoBean implements Serializable {
            /**
             * Reuses MsgLikeBean.ListBean.BaseVoBean, which gives the id, title, content and
             * stored files of the item replied to.
             */
            private MsgLikeBean.ListBean.BaseVoBean baseVo;
            private String id;
            /**
             * An int defaulting to 0; this class does not define which level values occur or what
             * nesting they mean.
             */
            private int level;
            /**
             * Parent reply id and parent user id are both null until set, and nothing here checks
             * that they refer to an existing reply.
             */
            private String parentReplayId;
            private String parentReplayUserId;
            private String replayId;
            private String replayUserId;
            private String sourceId;
            /**
             * Int code defaulting to 0; this class does not define what its values mean.
             */
            private int sourceType;
            private String userId;
            private String userName;

            public MsgLikeBean.ListBean.BaseVoBean getBaseVo() {
                return baseVo;
            }

            public void setBaseVo(MsgLikeBean.ListBean.BaseVoBean baseVo) {
                this.baseVo = baseVo;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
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
}
