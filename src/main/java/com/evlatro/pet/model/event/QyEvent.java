/*
 * Carries a refresh flag, a zan flag, an item id, and like and comment counts. The no-argument
 * constructor keeps both flags true, id null and the ints 0. The six-argument one sets every field
 * in declaration order.
 */
package com.evlatro.pet.model.event;

public class QyEvent {
    /**
     * Both flags start true, so an event from the no-argument constructor reports isRefresh() and
     * isZan() as true until a setter changes them.
     */
    private boolean isRefresh = true;
    private boolean isZan = true;
    private String id;
    private int likeType;
    /**
     * The counts are plain ints, and no setter rejects negative values.
     */
    private int likeNum;
    private int commentsCount;

    public QyEvent() {
    }

    public QyEvent(boolean isRefresh, boolean isZan, String id, int likeType, int likeNum, int commentsCount) {
        this.isRefresh = isRefresh;
        this.isZan = isZan;
        this.id = id;
        this.likeType = likeType;
        this.likeNum = likeNum;
        this.commentsCount = commentsCount;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isZan() {
        return isZan;
    }

    public void setZan(boolean isZan) {
        this.isZan = isZan;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLikeType() {
        return likeType;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }


    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }
}
