/*
 * Carries one int refresh type with three declared values, REFRESH_ALL, REFRESH_FINISH and
 * REFRESH_PET_INFO; the constructor overwrites the initial 0 and checks nothing.
 */
package com.evlatro.pet.model.event;

public class AreaEvent {
    public static int REFRESH_ALL = 0;
    public static int REFRESH_FINISH = 1;
    public static int REFRESH_PET_INFO = 2;

    private int refreshType = 0;

    public AreaEvent(int refreshType) {
        this.refreshType = refreshType;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
