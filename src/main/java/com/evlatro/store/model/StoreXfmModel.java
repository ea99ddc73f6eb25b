/*
 * Fetches the Xfm data from the order API, not the store API. lati and token are forwarded to
 * StoreOrderApi.getXfm, and the response reaches the callback through the inherited subscribe.
 */
package com.evlatro.store.model;

import com.evlatro.store.server.StoreOrderApi;
import com.evlatro.store.server.StoreOrderRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class StoreXfmModel extends BaseModel implements StoreXfmContract.IXfmModel {

    public static StoreXfmModel newInstance() {
        return new StoreXfmModel();
    }

    @Override
    public void getXfm(String lati, String token, ResultCallback resultCallback) {
        subscribe(new StoreOrderRetrofitServiceManager().create(StoreOrderApi.class)
                        .getXfm(lati, token), resultCallback);
    }
}
