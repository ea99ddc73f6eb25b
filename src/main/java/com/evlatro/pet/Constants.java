/*
 * Holds app-wide static settings: an environment name, the app IDs used for sharing, and the share
 * and invite page addresses built on one common base address.
 */
package com.evlatro.pet;

/**
 * 配置信息
 */

public class Constants {
    public static String SETTINGS = "dev";
    //分享
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    //分享和邀请链接
    private static String SHARE_BASE_URL = "https://www.app.example/wv/share/";

    public static String SHARE_URL = SHARE_BASE_URL + "share.html";
    public static String INVITE_URL = SHARE_BASE_URL + "register.html";
}
