/*
 * Supplies the base URL and the shared request headers to the RetrofitServiceManager superclass,
 * and offers formatUrl to turn stored image paths into full URLs. Headers are rebuilt on every
 * getCommonHeadParams call from the token saved in SPManager and the device details, so a newly
 * saved token is picked up on the next request.
 */
package com.cjj.commonlibrary;

import android.os.Build;
import android.text.TextUtils;

import com.cjj.commonlibrary.http.RetrofitServiceManager;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.resourcelibrary.Constant;

import java.util.HashMap;
import java.util.Map;

public class AppRetrofitServiceManager extends RetrofitServiceManager {
    public static String qiniuUrl = Constant.QINIU_IMG_URL;
    private static String baseUrl = Constant.CJJ_NET_URL;

    @Override
    protected String getBaseUrl(){
        return baseUrl;
    }

    @Override
    protected Map<String, String> getCommonHeadParams() {
        Map<String, String> headerParams = new HashMap<>();
        SPManager dataManager = new SPManager();
        String token = dataManager.getString("token");

        // When the stored token is empty or missing, no authorization header is added, so requests
        // made before login go out without it.
        if (!TextUtils.isEmpty(token)){
            headerParams.put("authorization", token);
        }
        // Fields are joined with "&&", e.g. "android&&<brand>&&<model>&&5" for version code 5.
        String deviceDetail = "android&&" + Build.BRAND + "&&" + Build.MODEL + "&&" + SystemUtils.getVersionCode();

        headerParams.put("client-type",  deviceDetail);
        return headerParams;
    }

    /**
     * All spaces are stripped. A value starting with "http" (which also covers "https") is kept as
     * it is, and anything else is treated as a relative path, e.g. "img/a b.png" becomes qiniuUrl
     * + "img/ab.png".
     */
    public static String formatUrl(String url){
        if (TextUtils.isEmpty(url)) return "";
        if (url.indexOf("http") == 0) return url.replace(" ", "");
        return qiniuUrl + url.replace(" ", "");
    }
}
