/*
 * Implements the report model by building each Api request from plain arguments and subscribing
 * the callback to it. No method takes a map, so none uses parseRequestBodyByJson. zanReport and
 * unZanReport forward only the id, and a new AppRetrofitServiceManager is made for each call.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class ReportModel extends BaseModel implements ReportContract.IReportModel {

    @Override
    public void getReportList(int pageNo, int pageSize, String goodActivityId, String shopId, String skuId, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        // The five request values go to the Api in the same order as the method's parameters, so
        // reordering either side would shift the ids.
        subscribe(manager.create(Api.class).getReportList(pageNo, pageSize, goodActivityId, shopId, skuId), callback);
    }

    @Override
    public void zanReport(String id, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).zanReport(id), callback);
    }

    @Override
    public void unZanReport(String id, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).unZanReport(id), callback);
    }

}
