/*
 * Extends RetrofitServiceManager, pointing it at Constant.CJJ_NET_URL with the common headers;
 * IMModel uses it to fetch the IM token.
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

public class IMRetrofitServiceManager extends RetrofitServiceManager {

    private static String baseUrl = Constant.CJJ_NET_URL;

    @Override
    protected String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The stored token is added as authorization only if TextUtils.isEmpty rejects it as neither
     * null nor "". Client-type joins android, Build.BRAND, Build.MODEL and the version code with
     * &&, for example android&&Acme&&X1&&12.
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
