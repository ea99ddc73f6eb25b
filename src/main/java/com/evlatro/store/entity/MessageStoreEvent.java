package com.evlatro.store.entity;

import java.io.Serializable;

/**
 * Posted when the store/mall unread count may have changed; hosts reload their message badge.
 */
public class MessageStoreEvent implements Serializable {
    private boolean refresh;

    public MessageStoreEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
