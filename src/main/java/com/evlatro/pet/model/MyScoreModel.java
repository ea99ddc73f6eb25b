/*
 * Implements the points-record model by sending a user id and paging values to the score detail
 * endpoint.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.IntegralRecordBean;
import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class MyScoreModel extends BaseModel implements MyScoreContract.MyScoreModel {


    @Override
    public void getMyScoreInfo(String userId, int page, int size, ResultCallback<HttpResult<IntegralRecordBean>> callback) {
        // Uses subscribe without an activity, unlike subscribeNew; userId, page and size reach
        // getScoreDetail unchanged, with no range check.
        subscribe(new AppRetrofitServiceManager().create(Api.class).getScoreDetail(userId, page, size), callback);
    }
}
