/*
 * Models one top-level comment for a multi-type comment list. It holds data fields set from
 * outside plus a fixed item type that the list adapter reads to pick the parent layout. Its
 * replies sit in secondLevelBeans. position, positionCount and totalCount are stored numbers that
 * the class never computes or checks against that list.
 */
package com.evlatro.pet.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evlatro.pet.view.adapter.CommentDialogMutiAdapter;
import java.io.Serializable;
import java.util.List;

/**
 * A top-level comment of the comment sheet (item type 1) with its replies.
 */
public class FirstLevelBean implements Serializable, MultiItemEntity {
    private String content;
    /**
     * A long here, unlike the string times in the other reply beans, and this class does not fix
     * its unit.
     */
    private long createTime;
    private String headImg;
    private String id;
    private int likeCount;
    private int position;
    private int positionCount;
    /**
     * Java serialization of a comment also writes each SecondLevelBean in this list, so that type
     * must be serializable too.
     */
    private List<SecondLevelBean> secondLevelBeans;
    private String sourceId;
    private int sourceType;
    private int totalCount;
    private String userId;
    private String userName;
    /**
     * An int flag kept apart from likeCount, and setting one never changes the other.
     */
    private int isLike;

    /**
     * Returns the adapter's parent constant whatever the fields hold, so every instance renders
     * with the same layout. The com.chad.library multi-item adapter calls this method to choose
     * that layout.
     */
    @Override
    public int getItemType() {
        return CommentDialogMutiAdapter.TYPE_COMMENT_PARENT;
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

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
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

    public List<SecondLevelBean> getSecondLevelBeans() {
        return secondLevelBeans;
    }

    public void setSecondLevelBeans(List<SecondLevelBean> secondLevelBeans) {
        this.secondLevelBeans = secondLevelBeans;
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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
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
}
