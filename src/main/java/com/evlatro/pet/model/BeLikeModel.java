/*
 * Implements the like and comment list requests by converting the parameter map with
 * parseRequestBodyByJson and subscribing the callback.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class BeLikeModel extends BaseModel implements BeLikeContract.IBeLikeModel {
    @Override
    public void getBeLikeList(Map<String, Object> params, ResultCallback callback) {
        // The contract name getBeLikeList maps to Api.getMsgLikeList, and getBeCommentsList below
        // to Api.getMsgCommentsList, so look in Api under those names.
        subscribe(new AppRetrofitServiceManager().create(Api.class).getMsgLikeList(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void getBeCommentsList(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getMsgCommentsList(parseRequestBodyByJson(params)), callback);
    }
}
