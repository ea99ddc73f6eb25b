/*
 * Implements the publishing model. Each of the five methods serializes its parameter map to a JSON
 * body and sends it through subscribe with the caller's callback, using a new service manager and
 * API proxy per call.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class PublishDynamicModel extends BaseModel implements PublishDynamicContract.IPublishDynamicModel {

    @Override
    public void publishDynamic(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).publishDynamic(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void publishQa(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).publishQa(parseRequestBodyByJson(params)), callback);

    }

    @Override
    public void publishZCCP(Map<String, Object> params, ResultCallback callback) {
        // publishZCCP maps to the addZCCPInfo endpoint, whose name differs from the contract
        // method.
        subscribe(new AppRetrofitServiceManager().create(Api.class).addZCCPInfo(parseRequestBodyByJson(params)), callback);

    }

    @Override
    public void updateDynamic(Map<String, Object> params, ResultCallback callback) {
        // Updates use the same map-to-JSON path as publishing, so any identifier of the item being
        // edited has to be a key in params.
        subscribe(new AppRetrofitServiceManager().create(Api.class).updateDynamic(parseRequestBodyByJson(params)), callback);

    }

    @Override
    public void updateQa(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).updateQa(parseRequestBodyByJson(params)), callback);

    }
}
