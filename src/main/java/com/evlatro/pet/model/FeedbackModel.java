/*
 * Submits feedback built from a parameter map.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

/**
 * @dec 意见反馈model
 */
public class FeedbackModel extends BaseModel implements FeedbackContract.IFeedbackModel {

    @Override
    public void feedback(Map<String, Object> params, ResultCallback callback) {
        // The inherited parseRequestBodyByJson turns the map into the request body, so the map's
        // keys decide the fields sent; subscribe then delivers the result to callback.
        subscribe(new AppRetrofitServiceManager().create(Api.class).feedback(parseRequestBodyByJson(params)), callback);
    }
}
