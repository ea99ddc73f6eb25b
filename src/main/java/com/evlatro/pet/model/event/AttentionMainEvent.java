/*
 * Carries a user id, an int mutualFlag and a refresh flag. The two-argument constructor leaves
 * isRefresh false, while the three-argument form sets it explicitly.
 */
package com.evlatro.pet.model.event;

public class AttentionMainEvent {
    private String userId;
    /**
     * mutualFlag is a plain int with no declared constants or range check here.
     */
    private int mutualFlag;
    /**
     * The false default matters because only the three-argument constructor assigns this flag.
     */
    private boolean isRefresh = false;

    public AttentionMainEvent(String userId, int mutualFlag) {
        this.userId = userId;
        this.mutualFlag = mutualFlag;
    }

    public AttentionMainEvent(String userId, int mutualFlag, boolean isRefresh) {
        this.userId = userId;
        this.mutualFlag = mutualFlag;
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public int getMutualFlag() {
        return mutualFlag;
    }

    public void setMutualFlag(int mutualFlag) {
        this.mutualFlag = mutualFlag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
