/*
 * Holds a single type string, set in the constructor and with no setter; the three constants are
 * the type values declared here.
 */
package com.cjj.commonlibrary.model.bean;

/**
 * 发给主页的事件
 */
public class MainEvent {
    // 登录失效，去登录页
    public static final String JUMP_LOGIN_PAGE = "jump_login_page";
    // 退出登录
    public static final String LOGIN_OUT = "login_out";
    // 首次发布
    public static final String FIRST_PUBLISH = "fist_publish";

    private String type;

    public MainEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
