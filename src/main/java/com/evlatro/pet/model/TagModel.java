/*
 * Maps each tag operation onto its own Api method. The three applications encode their maps as a
 * request body with parseRequestBodyByJson, and getApplyNum sends none. Every call builds a fresh
 * Api proxy and hands it with the callback to subscribe.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

/**
 * @dec 认证标签申请model
 */
public class TagModel extends BaseModel implements TagContract.ITagModel {

    @Override
    public void applyDoctor(Map<String, Object> params, ResultCallback callback) {
        // An empty map still goes out as a request; nothing here checks for missing fields.
        subscribe(new AppRetrofitServiceManager().create(Api.class).applyDoctor(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void applyOfficial(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).applyOfficial(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void applyOther(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).applyOther(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void getApplyNum(ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getApplyNum(), callback);
    }
}
