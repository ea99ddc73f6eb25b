/*
 * Event for the "me" page with no setters: the one-argument constructor carries only the refresh
 * flag and leaves nickName, avatar and sign null and sex 0, while the five-argument one sets every
 * field.
 */
package com.cjj.commonlibrary.model;

/**
 * “我的”页刷新事件：refresh 为 true 时整页重新加载，否则只更新非空的字段
 */
public class MeEvent {
    private String nickName;
    private String avatar;
    private int sex;
    private String sign;
    private boolean refresh;

    public MeEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public MeEvent(String nickName, String avatar, int sex, String sign, boolean refresh) {
        this.nickName = nickName;
        this.avatar = avatar;
        this.sex = sex;
        this.sign = sign;
        this.refresh = refresh;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
