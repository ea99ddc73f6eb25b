/*
 * Implements the shop details model by turning each contract call into a store API request. Every
 * method creates a new StoreRetrofitServiceManager service and calls the matching endpoint with
 * its arguments unchanged. It then passes the result and the callback to the inherited subscribe.
 */
package com.evlatro.store.model;

import com.evlatro.store.server.StoreApi;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class StoreDetailsModel extends BaseModel implements StoreDetailsContract.IStoreDetailsModel {

    public static StoreDetailsModel newInstance() {
        return new StoreDetailsModel();
    }

    @Override
    public void getStoreDetails(String shopId, String lati, ResultCallback resultCallback) {
        subscribe(new StoreRetrofitServiceManager().create(StoreApi.class)
                        .getStoreDetails(shopId, lati), resultCallback);
    }

    /**
     * The categories argument is the contract's keyword parameter under another name.
     */
    @Override
    public void getShopServerList(int page, int pageSize, String shopId, String categories, ResultCallback resultCallback) {
        subscribe(new StoreRetrofitServiceManager().create(StoreApi.class)
                .getShopServerList(page, pageSize, shopId, categories), resultCallback);
    }

    /**
     * isActivity is forwarded as a plain int, and the StoreApi endpoint gives it its meaning.
     */
    @Override
    public void getStoreGoodsList(int page, int pageSize, String shopId, String addId, String keyword,int isActivity, ResultCallback resultCallback) {
        subscribe(new StoreRetrofitServiceManager().create(StoreApi.class)
                .getStoreGoodsList(page, pageSize, shopId, addId, keyword,isActivity), resultCallback);
    }

}
