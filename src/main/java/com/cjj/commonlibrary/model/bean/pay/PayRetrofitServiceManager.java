/*
 * Extends RetrofitServiceManager, pointing it at Constant.PAY_NET_URL with the shared header
 * rules; the pay, refund, wallet and withdrawal-record models use it.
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

public class PayRetrofitServiceManager extends RetrofitServiceManager {

    private static String baseUrl = Constant.PAY_NET_URL;

    @Override
    protected String getBaseUrl() {
        return baseUrl;
    }

    /**
     * A new map is made each time. The token read from SPManager becomes authorization only when
     * it is non-empty, while client-type always carries android, brand, model and version code
     * joined by &&, e.g. android&&Acme&&X1&&12.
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
