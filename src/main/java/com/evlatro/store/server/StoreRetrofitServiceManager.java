/*
 * Supplies the general store base URL and common headers to RetrofitServiceManager, and offers
 * formatUrl to turn relative image paths into full URLs under qiniuUrl.
 */
package com.evlatro.store.server;

import android.os.Build;
import android.text.TextUtils;

import com.cjj.commonlibrary.http.RetrofitServiceManager;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.resourcelibrary.Constant;

import java.util.HashMap;
import java.util.Map;

public class StoreRetrofitServiceManager extends RetrofitServiceManager {

    private static String baseUrl = Constant.CJJ_NET_URL;
    public static String qiniuUrl = Constant.QINIU_IMG_URL;

    @Override
    protected String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 公共请求头
     */
    @Override
    protected Map<String, String> getCommonHeadParams() {
        Map<String, String> params = new HashMap<>();
        String token = new SPManager().getString("token");//可读取本地token
        if (!TextUtils.isEmpty(token)) {
            params.put("authorization", token);
        }
        // Produces a value such as android&&<brand>&&<model>&&<version code>, with the version
        // code taken from SystemUtils.
        params.put("client-type", "android&&" + android.os.Build.BRAND + "&&" + Build.MODEL + "&&" + SystemUtils.getVersionCode());
        return params;
    }


    /**
     * Null or empty input gives "". A value starting with http keeps its own host and only loses
     * spaces. Anything else is prefixed with qiniuUrl, even if http appears later, so "img/a
     * b.png" becomes qiniuUrl + "img/ab.png".
     */
    public static String formatUrl(String url) {
        String newUrl;
        if (TextUtils.isEmpty(url))
            return "";
        int index = url.indexOf("http");
        if (index == 0) {
            newUrl = url.replace(" ", "");
        } else {
            newUrl = qiniuUrl + url.replace(" ", "");
        }
        return newUrl;
    }

}
