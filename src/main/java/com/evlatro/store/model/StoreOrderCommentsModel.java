/*
 * Submits an order comment to the order API rather than the store API, using
 * StoreOrderRetrofitServiceManager and StoreOrderApi.
 */
package com.evlatro.store.model;

import com.evlatro.store.server.StoreOrderApi;
import com.evlatro.store.server.StoreOrderRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class StoreOrderCommentsModel extends BaseModel implements StoreOrderCommentsContract.IStoreOrderCommentsModel {

    public static StoreOrderCommentsModel newInstance() {
        return new StoreOrderCommentsModel();
    }

    /**
     * The parameter map becomes a JSON request body for the addComments endpoint, and the response
     * reaches the callback through subscribe.
     */
    @Override
    public void addOrderComments(Map<String, Object> paramsMap, ResultCallback resultCallback) {
        subscribe(new StoreOrderRetrofitServiceManager().create(StoreOrderApi.class)
                .addComments(parseRequestBodyByJson(paramsMap)), resultCallback);
    }
}
