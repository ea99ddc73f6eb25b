/*
 * Supplies the parent RetrofitServiceManager with a base URL and a header map that holds the saved
 * login token and a description of the client.
 */
package com.evlatro.petbus.model.api.qiniu;

import android.os.Build;
import android.text.TextUtils;

import com.cjj.commonlibrary.model.db.SPDataManager;
import com.cjj.commonlibrary.http.RetrofitServiceManager;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.resourcelibrary.Constant;

import java.util.HashMap;
import java.util.Map;

public class PetBusQiNiuRetrofitServiceManager extends RetrofitServiceManager {

    @Override
    protected String getBaseUrl() {
        return Constant.CJJ_NET_URL;
    }

    @Override
    protected Map<String, String> getCommonHeadParams() {
        // The token comes from SPDataManager, not PetBusSPDataManager. authorization is left out
        // when no token is stored, but client-type is always set, e.g.
        // android&&<brand>&&<model>&&<versionCode>.
        Map<String, String> params = new HashMap<>();
        // token
        if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            params.put("authorization", SPDataManager.getInstance().getToken());
        }
        // client-type
        params.put("client-type", "android&&" + Build.BRAND +
                "&&" + Build.MODEL +
                "&&" + SystemUtils.getVersionCode());
        return params;
    }
}
