/*
 * Holds the app's URLs, ids and phone number as static strings, most of them chosen by comparing
 * CJJ_TYPE with CJJ_DEBUG. Static fields initialize top to bottom, so the private getters read
 * CJJ_TYPE and CJJ_NET_HOST while the class is still being set up, and the declaration order
 * decides what they see.
 */
package com.cjj.resourcelibrary;

public class Constant {
    public static int CJJ_DEBUG = 0;
    public static int CJJ_RELEASE = 1;
    /**
     * Must stay above every field that reads it, since none of these ints is final; read earlier,
     * it would still be the default 0, which equals CJJ_DEBUG.
     */
    public static int CJJ_TYPE = CJJ_RELEASE;//正式环境与测试环境的切换
    public static String CJJ_NET_HOST = getCJJNetHost();
    public static String CJJ_NET_URL = getCJJNetUrl();
    public static String CJJ_COUPON_URL = getCJJCouponUrl();
    public static String CAR_NET_URL = getCarNetUrl();
    public static String QINIU_IMG_URL = getQiNiuImgUrl();
    public static String PAY_NET_URL = getPayNetUrl();
    /**
     * getLogin calls getCJJNetHost() instead of reading the field, so it does not depend on field
     * order and gives the same host.
     */
    public static String LOGIN = getLogin();
    public static String CJJ_STORE_URL = getCjjStoreUrl();
    public static String CJJ_IM_URL = getCJJIMUrl();
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static String SETTINGS = "pro";//pro 上线正式版 dev 测试版

    /**
     * Has no debug branch, so SHARE_URL and INVITE_URL always point at the production host.
     */
    private static String SHARE_BASE_URL = "https://www.petapp.example/wv/share/";
    public static String SHARE_URL = SHARE_BASE_URL + "share.html";
    public static String INVITE_URL = SHARE_BASE_URL + "register.html";
    public static String LOGIN_PASSWORD = "YOUR_LOGIN_PASSWORD";

    public static String[] PET_BUS_SERVICE_CITY = new String[]{"杭州市", "嘉兴市"};

    /**
     * The debug build gets three area codes and the release build only "0573";
     * PET_BUS_SERVICE_CITY above is not switched.
     */
    public static String[] PET_BUS_CITY_CODE = CJJ_TYPE == CJJ_DEBUG
            ? new String[]{"0571", "0573", "0577"}
            : new String[]{"0573"};

    public static String SERVER_PHONE = "0500-12345678";//联系电话

    public static String CJJ_SERVER_PROTOCOL = "https://www.petapp.example/wv/protocol/carServer.html";
    public static String CJJ_PROTOCOL = "https://www.petapp.example/wv/protocol/protocol.html";

    public static String CJJ_SHARE_CUT = CJJ_TYPE == CJJ_DEBUG
            ?"http://www.petapp-test.example/wv/share/bargain.html"
            :"https://www.petapp.example/wv/share/bargain.html";

    public static String CJJ_SHARE_GROUP = CJJ_TYPE == CJJ_DEBUG
            ? "http://www.petapp-test.example/wv/share/groupPurchase.html"
            : "https://www.petapp.example/wv/share/groupPurchase.html";

    public static String SHARE_MALL_URL = CJJ_TYPE == CJJ_DEBUG
            ?"http://www.petapp-test.example/wv/share/goods.html"
            :"https://www.petapp.example/wv/share/goods.html";

    /**
     * Uses ws for debug and wss for release, and the value ends with an empty user= parameter.
     */
    public static String IM_MALL_URL = CJJ_TYPE == CJJ_DEBUG
            ? "ws://gateway.petapp-test.example/pethouse-communication/user?user="
            : "wss://gateway.petapp.example/pethouse-communication/user?user=";

    public static String CJJ_SCORE_RULE = CJJ_TYPE == CJJ_DEBUG
            ? "http://www.petapp-test.example/wv/protocol/integral.html"
            : "https://www.petapp.example/wv/protocol/integral.html";

    public static String CHONG_GOOD_URL = CJJ_TYPE == CJJ_DEBUG
            ? "http://www.petapp-test.example/wv/rescue/rescue.html"
            : "https://www.petapp.example/wv/rescue/rescue.html";

    public static String CJJ_H5_HOST = CJJ_TYPE == CJJ_DEBUG
            ? "http://www.petapp-test.example/wv/"
            : "https://www.petapp.example/wv/";

    public static String CJJ_USER_CONFIRM = CJJ_H5_HOST + "share/identity.html";


    private static String getCJJNetHost(){
        if(CJJ_TYPE == CJJ_DEBUG){
            return "http://gateway.petapp-test.example/";
        }else {
            return "https://gateway.petapp.example/";
        }
    }

    private static String getCJJNetUrl() {
        return CJJ_NET_HOST + "pethouse-api/";
    }

    private static String getCJJCouponUrl() {
        return CJJ_NET_HOST + "pethouse-coupon/";
    }

    private static String getCarNetUrl() {
        return CJJ_NET_HOST + "pethouse-car/";
    }

    /**
     * Both branches use plain http, unlike the gateway hosts.
     */
    private static String getQiNiuImgUrl() {
        if (CJJ_TYPE == CJJ_DEBUG) {
            return "http://cdn-dev.petapp.example/";
        } else {
            return "http://cdn.petapp.example/";
        }
    }

    private static String getPayNetUrl() {
        return CJJ_NET_HOST + "pethouse-pay/";
    }

    private static String getLogin() {
        return getCJJNetHost() + "pethouse-security/";
    }

    private static String getCjjStoreUrl() {
        return CJJ_NET_HOST + "pethouse-mall/";
    }

    private static String getCJJIMUrl() {
        return CJJ_NET_HOST + "pethouse-communication/";
    }
}
