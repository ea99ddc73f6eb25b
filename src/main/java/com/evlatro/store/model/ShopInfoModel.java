/*
 * Fetches shop information by shop number from the store API. Each call builds a fresh Retrofit
 * service and hands the request and the callback to the inherited subscribe helper.
 */
package com.evlatro.store.model;

import com.evlatro.store.server.StoreApi;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class ShopInfoModel extends BaseModel {
    public static ShopInfoModel newInstance() {
        return new ShopInfoModel();
    }

    public void getShopInfo(String shopNo, ResultCallback resultCallback) {
        subscribe(new StoreRetrofitServiceManager().create(StoreApi.class)
                        .getShopInfo(shopNo), resultCallback);
    }
}
