/*
 * Implements the user info query by sending the argument-free getUserInfo Api request and passing
 * it, with the callback, to the inherited subscribe. A new AppRetrofitServiceManager is made for
 * each call, and newInstance returns a fresh model each time.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class QueryUserInfoModel extends BaseModel implements QueryUserInfoContract.IQueryUserInfoModel {

    public static QueryUserInfoModel newInstance() {
        return new QueryUserInfoModel();
    }

    @Override
    public void queryUserInfo(ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).getUserInfo(), callback);
    }

}
