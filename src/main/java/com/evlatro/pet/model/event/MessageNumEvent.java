package com.evlatro.pet.model.event;

/**
 * Asks the home screens to fetch the unread message counts again.
 */
public class MessageNumEvent {
    private boolean refresh;

    public MessageNumEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
