/*
 * Mutable holder of a position and a jump type; both are set in the constructor and can be
 * replaced later through setters.
 */
package com.evlatro.petbus.model.event;

/**
 * 【主页Event】
 */
public class PetBusMainEvent {

    private int position;

    private int jumpType;

    /**
     * Two named jump-type values; nothing in this class checks that jumpType equals either of
     * them.
     */
    public static final int DRIVER_ORDER_LIST = 0;
    public static final int USER_ORDER_LIST = 1;

    public PetBusMainEvent(int position, int jumpType) {
        this.position = position;
        this.jumpType = jumpType;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }
}
