/*
 * Configures the Retrofit base address used for the upload-token request and attaches the saved
 * login token as an authorization header when one exists.
 */
package com.evlatro.pet.model.net;

import android.text.TextUtils;

import com.cjj.commonlibrary.model.db.SPDataManager;
import com.cjj.commonlibrary.http.RetrofitServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述 Retrofit实体类
 */

public class QiNiuRetrofitServiceManager extends RetrofitServiceManager {

    private static String bserUrl = "https://203.0.113.5:8888/";

    @Override
    protected String getBaseUrl() {
        return bserUrl;
    }

    /**
     * Unlike the main API manager, this adds no client-type header.
     */
    @Override
    protected Map<String, String> getCommonHeadParams() {
        Map<String, String> token = new HashMap<>();
        if(!TextUtils.isEmpty(SPDataManager.getInstance().getToken())){
            token.put("authorization", SPDataManager.getInstance().getToken());
        }
        return token;
    }
}
