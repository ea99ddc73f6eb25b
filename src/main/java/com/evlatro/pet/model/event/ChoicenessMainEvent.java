/*
 * Carries either a like update or a refresh signal. The (id, zanCount, likeType) constructor
 * leaves isRefresh false. The boolean constructor leaves id and zanCount null and likeType 0, so a
 * receiver must check isRefresh before relying on the other fields.
 */
package com.evlatro.pet.model.event;

public class ChoicenessMainEvent {
    private boolean isRefresh = false;
    private String id;
    private int likeType;
    /**
     * zanCount is a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String zanCount;

    public ChoicenessMainEvent(String id, String zanCount, int likeType) {
        this.id = id;
        this.zanCount = zanCount;
        this.likeType = likeType;
    }

    public ChoicenessMainEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZanCount() {
        return zanCount;
    }

    public void setZanCount(String zanCount) {
        this.zanCount = zanCount;
    }

    public int getLikeType() {
        return likeType;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }
}
