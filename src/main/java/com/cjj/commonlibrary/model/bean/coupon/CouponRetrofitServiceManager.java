/*
 * Supplies the coupon service's base URL and common request headers to RetrofitServiceManager.
 * Each call to getCommonHeadParams reads the current "token" from SPManager, the same key
 * HttpCommonInterceptor writes, and adds a client-type header describing the device.
 */
package com.cjj.commonlibrary.model.bean.coupon;

import android.os.Build;
import android.text.TextUtils;

import com.cjj.commonlibrary.http.RetrofitServiceManager;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.resourcelibrary.Constant;

import java.util.HashMap;
import java.util.Map;

public class CouponRetrofitServiceManager extends RetrofitServiceManager {
    /**
     * Read once from Constant when the class loads.
     */
    private static String baseUrl = Constant.CJJ_COUPON_URL;


    @Override
    protected String getBaseUrl() {
        return baseUrl;
    }

    @Override
    protected Map<String, String> getCommonHeadParams() {
        Map<String, String> headMap = new HashMap<>();
        SPManager spManager = new SPManager();
        String token = spManager.getString("token");
        // With no stored token, the authorization header is left out entirely instead of being
        // sent empty.
        if (!TextUtils.isEmpty(token)) {
            headMap.put("authorization", token);
        }
        //平台标识  哪个客户端的请求
        String deviceInfos = Build.BRAND + "&&" + Build.MODEL;
        deviceInfos += "&&" + SystemUtils.getVersionCode();
        // Result has the form android&&<brand>&&<model>&&<versionCode>.
        headMap.put("client-type", "android&&" + deviceInfos);

        return headMap;
    }

}
