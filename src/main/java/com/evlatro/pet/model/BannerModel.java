/*
 * Implements the banner model by forwarding every argument unchanged to the matching Api method
 * and subscribing the caller's callback to the request.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class BannerModel extends BaseModel implements BannerContract.IBannerModel {
    @Override
    public void getBannerList(int pageNo, int pageSize, int status, int locationIndex, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getBannerList(pageNo, pageSize, status, locationIndex), callback);
    }

    @Override
    public void getUserProductTrial(int page, int pageSize, String customerId, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getUserProductTrial(page, pageSize, customerId), callback);
    }
}
