/*
 * Carries a type, REFRESH or REFRESH_ZAN, plus like details for one item. The four-argument
 * constructor fills every field. The one-argument form keeps likeNum at its initial 0, likeType at
 * 0 and id null.
 */
package com.evlatro.pet.model.event;

public class FreeUseEvent {

    /**
     * The constants are plain ints; the type field accepts any int without checks.
     */
    public static int REFRESH = 0;
    public static int REFRESH_ZAN = 1;

    private int type;
    private int likeNum = 0;
    private int likeType;
    private String id;


    public FreeUseEvent(int type, int likeNum, int likeType, String id) {
        this.type = type;
        this.likeNum = likeNum;
        this.likeType = likeType;
        this.id = id;
    }

    public FreeUseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getLikeType() {
        return likeType;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
