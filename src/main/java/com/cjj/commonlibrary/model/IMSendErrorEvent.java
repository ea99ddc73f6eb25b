/*
 * Event carrying, in sourceId, the id of a message that failed to send.
 */
package com.cjj.commonlibrary.model;

/**
 * 消息发送失败
 */
public class IMSendErrorEvent {
    public String sourceId;
    public IMSendErrorEvent(String id) {
        sourceId = id;
    }
}
