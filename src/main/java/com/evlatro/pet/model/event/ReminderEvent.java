/*
 * Carries which data to refresh: REMINDER, EXCEPTION, CASES or WEIGHT. The constructor replaces
 * the REMINDER initial value, and neither it nor the setter checks the int.
 */
package com.evlatro.pet.model.event;

public class ReminderEvent {
    public static int REMINDER = 0;
    public static int EXCEPTION = 1;
    public static int CASES = 2;
    public static int WEIGHT = 3;

    private int refreshType = REMINDER;

    public ReminderEvent(int refreshType) {
        this.refreshType = refreshType;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
