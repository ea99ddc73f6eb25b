/*
 * Requests the FAQ list using a parameter map built by the caller.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

/**
 * @dec 常见问题model
 */
public class FAQModel extends BaseModel implements FAQContract.IFAQModel {

    @Override
    public void queryAqList(Map<String, Object> params, ResultCallback callback) {
        // Unlike the id-based calls, the map is first turned into the request body by the
        // inherited parseRequestBodyByJson; subscribe then ties the call to the callback.
        subscribe(new AppRetrofitServiceManager().create(Api.class).queryAqList(parseRequestBodyByJson(params)), callback);
    }
}
