/*
 * Forwards the page request to Api.getUseUserList with its four arguments unchanged and passes it
 * with the callback to subscribe. Whether pageNo starts at 0 or 1, and what ids are valid, is not
 * decided here.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

/**
 * @dec 试用用户model
 */
public class UseUserModel extends BaseModel implements UseUserContract.IUseUserModel {

    @Override
    public void getUseUserList(int pageNo, int pageSize, String activityId, String activitySkuId, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getUseUserList(pageNo, pageSize, activityId, activitySkuId), callback);
    }
}
