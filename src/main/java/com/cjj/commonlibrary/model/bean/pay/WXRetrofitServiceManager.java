/*
 * Extends RetrofitServiceManager, pointing it at Constant.CJJ_NET_URL with the common headers;
 * WXModel uses it for the third-party login endpoints.
 */
package com.cjj.commonlibrary.model.bean.pay;

import android.os.Build;
import android.text.TextUtils;

import com.cjj.commonlibrary.http.RetrofitServiceManager;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.resourcelibrary.Constant;

import java.util.HashMap;
import java.util.Map;

public class WXRetrofitServiceManager extends RetrofitServiceManager {

    private static String baseUrl = Constant.CJJ_NET_URL;

    @Override
    protected String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The map is rebuilt per call. Authorization is present only for a non-empty stored token.
     * Client-type is always set, for example android&&Acme&&X1&&12 for brand Acme, model X1 and
     * version 12.
     */
    @Override
    protected Map<String, String> getCommonHeadParams() {
        Map<String, String> headParams = new HashMap<>();
        SPManager spManager = new SPManager();
        String token = spManager.getString("token");
        if (!TextUtils.isEmpty(token)) {
            headParams.put("authorization", token);
        }
        headParams.put("client-type", "android" + "&&" + Build.BRAND + "&&" + Build.MODEL + "&&" + SystemUtils.getVersionCode());
        return headParams;
    }
}
