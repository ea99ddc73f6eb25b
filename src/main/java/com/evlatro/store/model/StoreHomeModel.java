/*
 * Implements the store home model. Banner requests send their int arguments straight to the store
 * API, while search requests first turn the caller's map into a JSON request body. Both go through
 * the inherited subscribe with the caller's callback.
 */
package com.evlatro.store.model;

import com.evlatro.store.server.StoreApi;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class StoreHomeModel extends BaseModel implements StoreHomeContract.IStoreHomeModel {

    public static StoreHomeModel newInstance() {
        return new StoreHomeModel();
    }

    /**
     * parseRequestBodyByJson, inherited from BaseModel, builds the body from paramsMap before the
     * service call.
     */
    @Override
    public void getSearchStoreList(Map<String, Object> paramsMap, ResultCallback resultCallback) {
        subscribe(new StoreRetrofitServiceManager().create(StoreApi.class)
                        .getSearchStoreList(parseRequestBodyByJson(paramsMap)), resultCallback);
    }

    @Override
    public void getStoreBanner(int activityModule, int page, int pageSize, int isAct, ResultCallback resultCallback) {
        subscribe(new StoreRetrofitServiceManager().create(StoreApi.class)
                .getStoreBanner(activityModule, page, pageSize, isAct), resultCallback);
    }

}
