/*
 * Loads one page of integral records.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

/**
 * @dec 积分记录model
 */
public class IntegralRecordModel extends BaseModel implements IntegralRecordContract.IIntegralRecordModel {


    /**
     * Returns a fresh model on each call.
     */
    public static IntegralRecordModel newInstance() {
        return new IntegralRecordModel();
    }

    @Override
    public void getIntegralRecordList(int page, int pageSize, ResultCallback callback) {
        // page and pageSize are sent as given; this model does not check them.
        subscribe(new AppRetrofitServiceManager().create(Api.class).getIntegralRecordList(page, pageSize), callback);
    }
}
