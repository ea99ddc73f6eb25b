/*
 * Extends RetrofitServiceManager with Constant.LOGIN as its base URL and the same header rules
 * used by the other service managers.
 */
package com.cjj.commonlibrary.model.bean.login;

import android.os.Build;
import android.text.TextUtils;

import com.cjj.commonlibrary.http.RetrofitServiceManager;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.resourcelibrary.Constant;

import java.util.HashMap;
import java.util.Map;

public class LoginRetrofitServiceManager extends RetrofitServiceManager {

    private static String baseUrl = Constant.LOGIN;

    @Override
    protected String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The header map is rebuilt on each call. Authorization appears only when a non-empty token is
     * stored, and client-type is always set. For example, brand Acme, model X1 and version 12 give
     * android&&Acme&&X1&&12.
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
