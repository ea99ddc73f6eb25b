/*
 * Supplies the main API base address and the per-request headers to the common
 * RetrofitServiceManager, and turns stored relative file keys into full download addresses.
 */
package com.evlatro.pet.model.net;

import android.os.Build;
import android.text.TextUtils;

import com.cjj.commonlibrary.model.db.SPDataManager;
import com.cjj.commonlibrary.http.RetrofitServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述 Retrofit实体类
 */

public class AppRetrofitServiceManager extends RetrofitServiceManager {

    private static String bserUrl = "https://api.app.example/";

    public static String qiniuUrl = "http://cdn-dev.app.example/";

    @Override
    protected String getBaseUrl() {
        return bserUrl;
    }

    /**
     * Adds authorization only when a saved token is non-empty, so a logged-out request carries
     * just client-type, built as "android&&" plus brand plus "&&" plus model.
     */
    @Override
    protected Map<String, String> getCommonHeadParams() {
        Map<String, String> token = new HashMap<>();
        if(!TextUtils.isEmpty(SPDataManager.getInstance().getToken())){
            token.put("authorization", SPDataManager.getInstance().getToken());
        }
        token.put("client-type", "android&&" + Build.BRAND + "&&" + Build.MODEL);
        return token;
    }

    /**
     * Null or empty input gives "", strings starting with "http" pass through unchanged, and
     * anything else, such as "a.jpg", gets qiniuUrl prefixed.
     */
    public static String formatUrl(String url) {
        if(TextUtils.isEmpty(url)){
            return "";
        }

        if(url.indexOf("http") == 0){
            return url;
        }else {
            return qiniuUrl + url;
        }
    }
}
