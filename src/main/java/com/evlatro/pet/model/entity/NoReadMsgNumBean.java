/*
 * Pairs an unread count with a message type; both are primitive ints, so a field that was never
 * set reads as 0.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;

/**
 * Reply (resultObject) of GET msgNotify/getGroupNoReadNum (as a list of NoReadMsgNumBean).
 */
public class NoReadMsgNumBean implements Serializable {
    private int countNum;
    private int msgType;

    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
