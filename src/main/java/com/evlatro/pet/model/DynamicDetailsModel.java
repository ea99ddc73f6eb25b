/*
 * Implements both detail queries by passing dynamicId unchanged to the Api method of the same name
 * and subscribing the callback; no parameter map is built.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class DynamicDetailsModel extends BaseModel implements DynamicDetailsContract.IDynamicDetailsModel {

    /**
     * Static factory that only calls the constructor, so each call yields a separate instance.
     */
    public static DynamicDetailsModel newInstance() {
        return new DynamicDetailsModel();
    }

    @Override
    public void getDynamicDetails(String dynamicId, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getDynamicDetails(dynamicId), callback);
    }

    @Override
    public void queryCpDetailsInfo(String dynamicId, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).queryCpDetailsInfo(dynamicId), callback);
    }
}
