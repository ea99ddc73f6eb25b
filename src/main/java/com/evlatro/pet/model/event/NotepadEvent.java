package com.evlatro.pet.model.event;

/**
 * Posted after a notepad entry is added, changed or deleted so the list reloads.
 */
public class NotepadEvent {
    public static int REFRESH = 0;

    private int type;

    public NotepadEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
