/*
 * Holds app-wide public static settings: third-party app ids, share page addresses and a login
 * password key.
 */
package com.cjj.commonlibrary;

public class Constants {
    public static String SETTINGS = "pro";

    /**
     * 微信开放平台分配的APPID
     */
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";//qq平台分配的

    private static String SHARE_BASE_URL = "https://www.share-host.example/wv/share/";

    /**
     * Both values are concatenated once, when the class initialises, as SHARE_BASE_URL followed by
     * a page name such as "share.html".
     */
    public static String SHARE_URL = SHARE_BASE_URL + "share.html";
    public static String INVITE_URL = SHARE_BASE_URL + "register.html";

    //分享商品地址
    public static String SHARE_SHOP_URL = "http://www.share-host-alt.example/wv/share/shop.html";

    //分享服务地址
    public static String SHARE_SERVER_URL = "http://www.share-host-alt.example/wv/share/service.html";


    //登录密码加密key
    public static String LOGIN_PASSWORD = "YOUR_LOGIN_PASSWORD_KEY";
}
