/*
 * Carries refresh and zan flags, an item id, a like type and two counts. The six-argument
 * constructor assigns all of them. The no-argument constructor keeps both flags true, id null, and
 * likeType, likeNum and commentsCount at 0.
 */
package com.evlatro.pet.model.event;

public class XcEvent {
    /**
     * Both flags default to true, so an event made with the no-argument constructor reads as a
     * refresh and a zan until a setter clears them.
     */
    private boolean isRefresh = true;
    private boolean isZan = true;
    private String id;
    private int likeType;
    private int likeNum;
    /**
     * commentsCount and likeNum are plain ints that setters store unchecked.
     */
    private int commentsCount;

    public XcEvent() {
    }

    public XcEvent(boolean isRefresh, boolean isZan, String id, int likeType, int likeNum, int commentsCount) {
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
