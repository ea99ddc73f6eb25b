/*
 * Gson shape of one chat socket frame: command and source type strings, message and content type
 * ints, a per-message sourceId, and a nested BusinessDataBean with sender, receiver, content and
 * result fields. WebSocketManager builds outgoing frames with the setters and reads incoming ones
 * by sourceType and businessData.userId. Gson writes unset ints as 0 and by default leaves null
 * strings out.
 */
package com.cjj.commonlibrary.model.bean.im;

import java.io.Serializable;

/**
 * 客服聊天 socket 帧
 */
public class IMMessageBean implements Serializable {

    // 本条消息的本地 id，用于匹配服务端回执
    public static String createSourceId() {
        // Example: 123e4567-e89b-12d3-a456-426614174000 becomes the 32-character
        // 123e4567e89b12d3a456426614174000; randomUUID yields a random version-4 value, so
        // collisions are negligible.
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Gson maps this field to the JSON key commandTypeEum exactly as spelled; outgoing frames set
     * it, while incoming CONNECT_USER replies are recognised by sourceType instead.
     */
    private String commandTypeEum;
    private int msgType;
    private String sourceType;
    private int msgContentType;
    private String sourceId;
    private BusinessDataBean businessData;

    public String getCommandTypeEum() {
        return commandTypeEum;
    }

    public void setCommandTypeEum(String commandTypeEum) {
        this.commandTypeEum = commandTypeEum;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public int getMsgContentType() {
        return msgContentType;
    }

    public void setMsgContentType(int msgContentType) {
        this.msgContentType = msgContentType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public BusinessDataBean getBusinessData() {
        return businessData;
    }

    public void setBusinessData(BusinessDataBean businessData) {
        this.businessData = businessData;
    }

    public static class BusinessDataBean implements Serializable {
        private int receiveUserType;
        private String receiveUserId;
        private int sendUserType;
        private String sendUserId;
        private String content;
        /**
         * sendTime, userId, uniqueId and errorMsg have getters only, so they are filled solely by
         * parsing; userId is what WebSocketManager stores as the service id.
         */
        private String sendTime;
        private String userId;
        private String uniqueId;
        private String errorMsg;

        public int getReceiveUserType() {
            return receiveUserType;
        }

        public void setReceiveUserType(int receiveUserType) {
            this.receiveUserType = receiveUserType;
        }

        public String getReceiveUserId() {
            return receiveUserId;
        }

        public void setReceiveUserId(String receiveUserId) {
            this.receiveUserId = receiveUserId;
        }

        public int getSendUserType() {
            return sendUserType;
        }

        public void setSendUserType(int sendUserType) {
            this.sendUserType = sendUserType;
        }

        public String getSendUserId() {
            return sendUserId;
        }

        public void setSendUserId(String sendUserId) {
            this.sendUserId = sendUserId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
