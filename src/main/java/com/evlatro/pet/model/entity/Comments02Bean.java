/*
 * Describes one row of a flat comment list in which top-level comments, replies, a "more" row and
 * an empty placeholder all use one type, told apart by viewType. Rows also carry paging values and
 * sourceId/sourceType on themselves. Every field is plain storage with no checks, and no defaults
 * beyond Java's.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;

/**
 * A row of the comment list on the details screens: top-level comment, reply, "more" row or empty row.
 */
public class Comments02Bean implements Serializable {
    /**
     * Row-kind codes 0 to 3, for comparison with viewType. As static fields they belong to the
     * class and are not part of an instance's serialized state.
     */
    public static int EMPTY = 0;
    public static int LEVEL_01 = 1;
    public static int LEVEL_02 = 2;
    public static int MORE = 3;

    private String parentReplayAvatar;
    private String replayAvatar;
    /**
     * replayId, replayUserId, replayUserName and replayAvatar form one group, and the
     * parentReplay* fields form another. The bean requires neither group to be set, so a row may
     * leave both null.
     */
    private String replayId;
    private String replayUserId;
    private String content;
    private String createTime;
    private String id;
    private int pageNo;
    /**
     * Held as a String while pageNo is an int, so code doing page arithmetic must parse it and
     * handle null or non-numeric text itself.
     */
    private String pageSize;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a real first position.
     */
    private int parentPosition;
    private String parentReplayId;
    private String parentReplayUserId;
    private String parentReplayUserName;
    private String replayUserName;
    private String sourceId;
    private int sourceType;
    private String userId;
    private String userName;
    private String userUrl;
    /**
     * The setter does not check the value against EMPTY, LEVEL_01, LEVEL_02 or MORE. An unset row
     * reads 0, which equals EMPTY, so code comparing against those constants treats a row whose
     * kind was never assigned as empty.
     */
    private int viewType;
    /**
     * Defaults to false and is independent of viewType, so a row of any kind can carry it.
     */
    private boolean displayMore;

    public String getParentReplayAvatar() {
        return parentReplayAvatar;
    }

    public void setParentReplayAvatar(String parentReplayAvatar) {
        this.parentReplayAvatar = parentReplayAvatar;
    }

    public String getReplayAvatar() {
        return replayAvatar;
    }

    public void setReplayAvatar(String replayAvatar) {
        this.replayAvatar = replayAvatar;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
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

    public String getParentReplayUserName() {
        return parentReplayUserName;
    }

    public void setParentReplayUserName(String parentReplayUserName) {
        this.parentReplayUserName = parentReplayUserName;
    }

    public String getReplayUserName() {
        return replayUserName;
    }

    public void setReplayUserName(String replayUserName) {
        this.replayUserName = replayUserName;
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

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isDisplayMore() {
        return displayMore;
    }

    public void setDisplayMore(boolean displayMore) {
        this.displayMore = displayMore;
    }
}
