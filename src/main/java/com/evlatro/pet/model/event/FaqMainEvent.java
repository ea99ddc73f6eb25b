/*
 * Carries one of three updates: a reply count change, a like change, or a refresh signal, each
 * with its own constructor. Fields a constructor does not take keep their defaults: false for the
 * flags, null for id and zanCount, and 0 for likeType and replayCount. A receiver can tell the
 * cases apart through isRefresh, isReplay, or a non-null zanCount.
 */
package com.evlatro.pet.model.event;

public class FaqMainEvent {


    private boolean isRefresh = false;
    private boolean isReplay = false;
    private String id;
    private int likeType;
    private int replayCount;
    private String zanCount;


    /**
     * The reply update sets id, replayCount and isReplay, leaving zanCount null and likeType 0.
     * Its parameter types (String, int, boolean) keep it distinct from the like overload.
     */
    public FaqMainEvent(String id, int replayCount, boolean isReplay) {
        this.id = id;
        this.replayCount = replayCount;
        this.isReplay = isReplay;
    }

    /**
     * The like update takes zanCount as a String, while replayCount stays 0 and isReplay stays
     * false.
     */
    public FaqMainEvent(String id, String zanCount, int likeType) {
        this.id = id;
        this.zanCount = zanCount;
        this.likeType = likeType;
    }

    public FaqMainEvent(boolean isRefresh) {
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

    public int getReplayCount() {
        return replayCount;
    }

    public boolean isReplay() {
        return isReplay;
    }

    public void setReplayCount(int replayCount) {
        this.replayCount = replayCount;
    }

    public void setReplay(boolean replay) {
        isReplay = replay;
    }
}
