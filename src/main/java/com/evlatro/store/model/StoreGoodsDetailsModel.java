/*
 * Loads goods details from the store API for the goods details contract.
 */
package com.evlatro.store.model;

import com.evlatro.store.server.StoreApi;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class StoreGoodsDetailsModel extends BaseModel implements StoreGoodsDetailsContract.IStoreGoodsDetailsModel {

    public static StoreGoodsDetailsModel newInstance() {
        return new StoreGoodsDetailsModel();
    }

    /**
     * The contract's getGoodsDetails maps onto the API's getStoreGoodsDetails. Arguments keep
     * their order, and the response goes to the callback through subscribe.
     */
    @Override
    public void getGoodsDetails(String goodsId, String lati, String addNo, ResultCallback resultCallback) {
        subscribe(new StoreRetrofitServiceManager().create(StoreApi.class)
                        .getStoreGoodsDetails(goodsId, lati, addNo), resultCallback);
    }

}
