/*
 * Holds the state of one "show more replies" row in a multi-type list. It has no logic beyond
 * reporting a fixed item type and storing what callers set, so every int field reads 0 and every
 * String reads null until its setter runs.
 */
package com.evlatro.pet.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evlatro.pet.view.adapter.CommentDialogMutiAdapter;
import java.io.Serializable;

/**
 * The "more replies" row of the comment sheet (item type 3).
 */
public class CommentMoreBean implements Serializable, MultiItemEntity {
    /**
     * Stored separately from position and positionCount. Nothing here links the three counts, so
     * callers must keep them consistent.
     */
    private int totalCount;
    private String parentReplayId;
    private int position;
    private String sourceId;
    private int sourceType;
    private int pageNo;
    private int pageSize;
    private int positionCount;

    /**
     * The multi-type adapter of the BaseRecyclerViewAdapterHelper library calls this to choose the
     * row layout. It returns a constant of CommentDialogMutiAdapter and never reads the fields, so
     * every instance reports the same type.
     */
    @Override
    public int getItemType() {
        return CommentDialogMutiAdapter.TYPE_COMMENT_MORE;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getParentReplayId() {
        return parentReplayId;
    }

    public void setParentReplayId(String parentReplayId) {
        this.parentReplayId = parentReplayId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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

    public int getPositionCount() {
        return positionCount;
    }

    public void setPositionCount(int positionCount) {
        this.positionCount = positionCount;
    }
}
