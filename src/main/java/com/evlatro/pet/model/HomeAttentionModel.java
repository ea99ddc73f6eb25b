/*
 * Requests the attention dynamic list using a parameter map.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

/**
 * @dec 首页关注model
 */
public class HomeAttentionModel extends BaseModel implements HomeAttentionContract.IHomeAttentionModel {


    @Override
    public void getAttentionDynamicList(Map<String, Object> params, ResultCallback callback) {
        // The map becomes the request body through parseRequestBodyByJson, and the callback
        // receives the reply; the view contract expects a DynamicBean.DataBean.
        subscribe(new AppRetrofitServiceManager().create(Api.class).getAttentionDynamicList(parseRequestBodyByJson(params)), callback);
    }
}
