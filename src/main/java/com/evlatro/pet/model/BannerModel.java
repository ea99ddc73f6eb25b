package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class BannerModel extends BaseModel implements BannerContract.IBannerModel {
    @Override
    public void getBannerList(int type, int page, int pageSize, int shopID, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getBannerList(type, page, pageSize, shopID), callback);
    }

    @Override
    public void getUserProductTrial(int page, int pageSize, String customerId, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getUserProductTrial(page, pageSize, customerId), callback);
    }
}
