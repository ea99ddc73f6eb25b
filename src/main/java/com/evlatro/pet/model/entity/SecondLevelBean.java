/*
 * Holds one reply in a comment list and plugs into a multi-type list adapter through
 * MultiItemEntity. getItemType always returns CommentDialogMutiAdapter.TYPE_COMMENT_CHILD,
 * whatever the field values, so the adapter draws every instance with the same layout. Besides the
 * reply's own content, author and like data, each object carries links to the reply it answers
 * (parentReplayId, parentReplayUserId, parentReplayAvatar), list positions and paging numbers. All
 * fields are plain values set through setters with no checks, so the code that fills them must
 * keep positions and counts consistent with the list.
 */
package com.evlatro.pet.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evlatro.pet.view.adapter.CommentDialogMutiAdapter;
import java.io.Serializable;

/**
 * A reply in the comment sheet (item type 2).
 */
public class SecondLevelBean implements Serializable, MultiItemEntity {
    private int totalCount;
    private String replayAvatar;
    /**
     * childPosition, position and positionCount are stored as given and never checked against each
     * other or against the list size.
     */
    private int childPosition;
    private String content;
    /**
     * A long, unlike the String time fields in the other reply beans; its unit is not fixed by
     * this class.
     */
    private long createTime;
    private String headImg;
    private String id;
    /**
     * isReply and isLike are int flags rather than booleans, so values other than 0 and 1 are
     * stored without complaint; their codes are not interpreted in this class.
     */
    private int isReply;
    private int likeCount;
    /**
     * Each reply object keeps its own copy of pageNo, pageSize and totalCount; nothing here keeps
     * them in step across replies of the same list.
     */
    private int pageNo;
    private int pageSize;
    private String parentReplayId;
    private String parentReplayUserId;
    private int position;
    private int positionCount;
    private String replayId;
    private String replyUserId;
    private String replyUserName;
    private String sourceId;
    private int sourceType;
    private String userId;
    private String userName;
    private int isLike;
    private String parentReplayAvatar;

    /**
     * The type comes from a constant, not a field, so it cannot differ per instance; changing that
     * constant in the adapter changes the layout used for every reply.
     */
    @Override
    public int getItemType() {
        return CommentDialogMutiAdapter.TYPE_COMMENT_CHILD;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getReplayAvatar() {
        return replayAvatar;
    }

    public void setReplayAvatar(String replayAvatar) {
        this.replayAvatar = replayAvatar;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPositionCount() {
        return positionCount;
    }

    public void setPositionCount(int positionCount) {
        this.positionCount = positionCount;
    }

    public String getReplayId() {
        return replayId;
    }

    public void setReplayId(String replayId) {
        this.replayId = replayId;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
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

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getParentReplayAvatar() {
        return parentReplayAvatar;
    }

    public void setParentReplayAvatar(String parentReplayAvatar) {
        this.parentReplayAvatar = parentReplayAvatar;
    }
}
