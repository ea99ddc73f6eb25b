/*
 * Extends RetrofitServiceManager, pointing it at Constant.CJJ_IM_URL and supplying the headers
 * that go with its requests.
 */
package com.cjj.commonlibrary.model.bean.im;

import android.os.Build;
import android.text.TextUtils;

import com.cjj.commonlibrary.http.RetrofitServiceManager;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.resourcelibrary.Constant;

import java.util.HashMap;
import java.util.Map;

public class IMMessageManager extends RetrofitServiceManager {

    private static String baseUrl = Constant.CJJ_IM_URL;

    @Override
    protected String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Builds a new map on every call, and reads the token from SPManager each time. Authorization
     * is added only when the token is neither null nor empty. Client-type is always added: brand
     * Acme, model X1 and version code 12 give android&&Acme&&X1&&12.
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
