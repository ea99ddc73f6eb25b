/*
 * Sends like and unlike requests by encoding the caller's map with parseRequestBodyByJson, then
 * handing the Api call with the callback to subscribe.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

/**
 * @dec 点赞model
 */
public class ZanModel extends BaseModel implements ZanContract.IZanModel {

    /**
     * Returns a new instance on each call; no instance is shared.
     */
    public static ZanModel newInstance() {
        return new ZanModel();
    }

    @Override
    public void zan(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).zan(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void unZan(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).unZan(parseRequestBodyByJson(params)), callback);
    }
}
