/*
 * Sends a location sync by converting the parameter map into a request body with
 * parseRequestBodyByJson, then handing the Api call and callback to subscribe.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

/**
 * @dec 同步位置model
 */
public class SyncLocationModel extends BaseModel implements SyncLocationContract.ISyncLocationModel {

    /**
     * Plain factory; each call returns a new instance.
     */
    public static SyncLocationModel newInstance() {
        return new SyncLocationModel();
    }

    @Override
    public void syncLocation(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).syncLocation(parseRequestBodyByJson(params)), callback);
    }
}
