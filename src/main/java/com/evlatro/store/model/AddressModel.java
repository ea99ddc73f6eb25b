/*
 * Fetches address data by parent id, level and longitude through StoreApi, building a Retrofit
 * service with AppRetrofitServiceManager on each call and passing the result to the given
 * ResultCallback.
 */
package com.evlatro.store.model;

import com.evlatro.store.server.StoreApi;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class AddressModel extends BaseModel {
    /**
     *
     * @param parentId 父级id
     * @param level 层级
     * @param userLon 	经度
     */
    public void getAddressInfo(int parentId, int level, String userLon, ResultCallback resultCallback) {
        subscribe(new AppRetrofitServiceManager().create(StoreApi.class).getAddressInfo(parentId, level, userLon),resultCallback);
    }

}
