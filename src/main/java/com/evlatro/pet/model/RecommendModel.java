/*
 * Implements the recommendation list by passing pageIndex and pageSize unchanged to the Api's
 * getRecommendList and subscribing the callback to it. There is no newInstance factory, so
 * instances come from the constructor.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class RecommendModel extends BaseModel implements RecommendContract.IRecommendModel {

    @Override
    public void getRecommendList(int pageIndex, int pageSize, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).getRecommendList(pageIndex, pageSize), callback);
    }

}
