/*
 * Holds per-user counters and two boolean flags as plain fields, each with a getter and setter.
 */
package com.evlatro.pet.model.entity;

public class ApplyNumBean {


    /**
     * bindMobileFlag : true
     * followNum : 2
     * likesNum : 0
     * publishCopdaNum : 4
     * publishNum : 6
     * replayNum : 1
     * uploadAvatarFlag : true
     */

    private boolean bindMobileFlag;
    /**
     * The five counts are ints, and each setter stores whatever value it is given, negatives
     * included.
     */
    private int followNum;
    private int likesNum;
    private int publishCopdaNum;
    private int publishNum;
    private int replayNum;
    private boolean uploadAvatarFlag;


    /**
     * Both flags read false and all counts read 0 until their setters run.
     */
    public boolean isBindMobileFlag() {
        return bindMobileFlag;
    }

    public void setBindMobileFlag(boolean bindMobileFlag) {
        this.bindMobileFlag = bindMobileFlag;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getLikesNum() {
        return likesNum;
    }

    public void setLikesNum(int likesNum) {
        this.likesNum = likesNum;
    }

    public int getPublishCopdaNum() {
        return publishCopdaNum;
    }

    public void setPublishCopdaNum(int publishCopdaNum) {
        this.publishCopdaNum = publishCopdaNum;
    }

    public int getPublishNum() {
        return publishNum;
    }

    public void setPublishNum(int publishNum) {
        this.publishNum = publishNum;
    }

    public int getReplayNum() {
        return replayNum;
    }

    public void setReplayNum(int replayNum) {
        this.replayNum = replayNum;
    }

    public boolean isUploadAvatarFlag() {
        return uploadAvatarFlag;
    }

    public void setUploadAvatarFlag(boolean uploadAvatarFlag) {
        this.uploadAvatarFlag = uploadAvatarFlag;
    }
}
