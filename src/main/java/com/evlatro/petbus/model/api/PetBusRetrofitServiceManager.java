/*
 * Supplies the settings for the general backend client: the base URL for request paths, the
 * headers attached to requests, and a helper that turns stored image paths into full URLs.
 * getBaseUrl and getCommonHeadParams override hooks of RetrofitServiceManager, which builds the
 * service proxies. formatUrl is a static helper usable without an instance.
 */
package com.evlatro.petbus.model.api;

import android.os.Build;
import android.text.TextUtils;

import com.cjj.commonlibrary.http.RetrofitServiceManager;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.resourcelibrary.Constant;

import java.util.HashMap;
import java.util.Map;

public class PetBusRetrofitServiceManager extends RetrofitServiceManager {

    //访问的基地址
    private static String baseUrl = Constant.CAR_NET_URL;
    /**
     * Public, mutable and static, so changing it affects formatUrl for every caller.
     */
    public static String qiniuUrl = Constant.QINIU_IMG_URL;

    @Override
    protected String getBaseUrl() {
        return baseUrl;
    }
    /**
     * 添加公共请求头
     */
    @Override
    protected Map<String, String> getCommonHeadParams() {
        // Built fresh on each call, so a token saved or cleared since the last call is picked up
        // the next time the headers are built.
        Map<String, String> map = new HashMap<>();

        SPManager spManager = new SPManager();
        String accessToken = spManager.getString("token");
        // When no token is stored, or it is empty, the authorization header is left out entirely
        // rather than sent blank.
        if (!TextUtils.isEmpty(accessToken)) {
            map.put("authorization", accessToken);
        }
        // Produces a value such as android&&<brand>&&<model>&&<versionCode>, with && separating
        // the fields.
        map.put("client-type","android" + "&&" + Build.BRAND  + "&&"  + Build.MODEL+ "&&"+SystemUtils.getVersionCode());

        return map;
    }

    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // A string starting with http counts as absolute, which covers https too. Spaces anywhere
        // are removed; for example, a b.jpg becomes qiniuUrl followed by ab.jpg.
        if (url.indexOf("http") == 0) {
            return url.replace(" ","");
        }
        return qiniuUrl + url.replace(" ","");
    }
}
