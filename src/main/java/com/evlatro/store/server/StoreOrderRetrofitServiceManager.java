/*
 * Supplies the store-order base URL and common headers to RetrofitServiceManager. A saved
 * non-empty token goes out as authorization, and client-type is always set, here without a version
 * code, e.g. android&&<brand>&&<model>.
 */
package com.evlatro.store.server;

import android.os.Build;
import android.text.TextUtils;

import com.cjj.commonlibrary.http.RetrofitServiceManager;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.resourcelibrary.Constant;

import java.util.HashMap;
import java.util.Map;

public class StoreOrderRetrofitServiceManager extends RetrofitServiceManager {
    private static String baseUrl = Constant.CJJ_STORE_URL;
    public static String qiniuUrl = Constant.QINIU_IMG_URL;

    @Override
    protected String getBaseUrl() {
        return baseUrl;
    }

    @Override
    protected Map<String,String> getCommonHeadParams(){
        Map<String,String> params = new HashMap<>();
        // The token is read anew each time this method runs rather than cached in a field.
        String token = new SPManager().getString("token");
        if (!TextUtils.isEmpty(token)) {
            params.put("authorization", token);
        }
        params.put("client-type", "android&&" + android.os.Build.BRAND + "&&" + Build.MODEL);
        return params;
    }
}
