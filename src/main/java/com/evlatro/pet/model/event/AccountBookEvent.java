package com.evlatro.pet.model.event;

/**
 * Posted after a bill is added so the account book lists reload.
 */
public class AccountBookEvent {
    public static int REFRESH = 0;

    private int type;

    public AccountBookEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
