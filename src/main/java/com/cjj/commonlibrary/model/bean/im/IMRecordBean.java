/*
 * Gson model of one page of chat history whose entries double as multi-type list items through
 * MultiItemEntity. getItemType derives the view type from the sender type and the content type,
 * unless a nonzero type was given to the constructor.
 */
package com.cjj.commonlibrary.model.bean.im;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 客服聊天记录一页
 */
public class IMRecordBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一条消息。msgType 为内容类型（1 文字，4 视频，5 图片，8 商品）；
     * 列表条目类型：收到的消息为 msgType，自己发的为 msgType + 100
     */
    public static class ListBean implements Serializable, MultiItemEntity {
        private String id;
        private String msgContent;
        private String createTime;
        private String fromUserId;
        private String toUserId;
        // 1 用户，2 客服
        private int fromUserType;
        private int msgType;
        // 1 已发送，2 已读
        private int status;
        // 2 发送失败
        private int error;
        /**
         * Being transient, it is neither read nor written by Gson or Java serialization, so parsed
         * entries hold 0 and fall back to the derived type.
         */
        private transient int itemType;

        public ListBean() {
        }

        public ListBean(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            // A nonzero itemType given through ListBean(int) takes precedence over the derived
            // value.
            if (itemType != 0) {
                return itemType;
            }
            // Example: a text message (msgType 1) with fromUserType 2 gives 1; the same with any
            // other fromUserType, including 0 when the key is missing, gives 101; a picture (5)
            // from the user gives 105.
            return fromUserType == 2 ? msgType : msgType + 100;
        }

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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public String getToUserId() {
            return toUserId;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public int getFromUserType() {
            return fromUserType;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getError() {
            return error;
        }

        public void setError(int error) {
            this.error = error;
        }
    }
}
