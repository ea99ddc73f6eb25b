/*
 * Carries either a bare reload signal or five unread counts along with the flag. There are no
 * setters, so an event cannot change after construction.
 */
package com.evlatro.pet.model.event;

/**
 * Message centre update: either "reload" (refresh = true) or the unread counts per message group.
 */
public class MessageEvent {
    private boolean refresh;
    private int systemCount;
    private int fansCount;
    private int likeCount;
    private int commentsCount;
    private int logisticsCount;

    /**
     * Leaves every count at 0. A receiver must check isRefresh to tell these zeros apart from real
     * counts.
     */
    public MessageEvent(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * The counts are taken in the order system, fans, like, comments, logistics. Swapping two int
     * arguments still compiles, so call sites must keep this order.
     */
    public MessageEvent(int systemCount, int fansCount, int likeCount, int commentsCount, int logisticsCount, boolean refresh) {
        this.systemCount = systemCount;
        this.fansCount = fansCount;
        this.likeCount = likeCount;
        this.commentsCount = commentsCount;
        this.logisticsCount = logisticsCount;
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public int getSystemCount() {
        return systemCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public int getLogisticsCount() {
        return logisticsCount;
    }
}
