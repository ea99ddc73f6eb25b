/*
 * Mutable holder of a single item position, which stays zero until setItemPosition is called.
 */
package com.evlatro.petbus.model.event;

/**
 * 【首页事件】
 */
public class PetBusHomeEvent {
    private int itemPosition;

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getItemPosition() {
        return itemPosition;
    }
}
