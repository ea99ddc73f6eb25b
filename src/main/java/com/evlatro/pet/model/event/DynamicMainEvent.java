/*
 * Carries either a like update for one id or a plain refresh signal. The three-argument
 * constructor keeps isRefresh false. The boolean one leaves id and zanCount null and likeType 0,
 * so isRefresh tells a receiver which fields hold data.
 */
package com.evlatro.pet.model.event;

public class DynamicMainEvent {

    private boolean isRefresh = false;
    private String id;
    private int likeType;
    /**
     * zanCount comes second in the constructor but is declared last; it is a String, so parse it
     * before counting.
     */
    private String zanCount;

    public DynamicMainEvent(String id, String zanCount, int likeType) {
        this.id = id;
        this.zanCount = zanCount;
        this.likeType = likeType;
    }

    public DynamicMainEvent(boolean isRefresh) {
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
