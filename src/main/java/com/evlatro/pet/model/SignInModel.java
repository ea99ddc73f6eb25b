/*
 * Implements the sign-in model by turning each call into a request on the Retrofit Api interface.
 * Each request is passed with the caller's callback to BaseModel.subscribe, and no state is kept
 * between calls.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

/**
 * @dec 签到model
 */
public class SignInModel extends BaseModel implements SignInContract.ISignInModel {

    @Override
    public void getSignInInfo(ResultCallback callback) {
        // A new AppRetrofitServiceManager and Api proxy are built on every call rather than
        // shared.
        subscribe(new AppRetrofitServiceManager().create(Api.class).getSignInInfo(), callback);
    }

    @Override
    public void checkTodaySign(ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).checkTodaySign(), callback);
    }

    @Override
    public void sign(int day, int number, ResultCallback callback) {
        // day and number go to Api.sign as given, with no range check here.
        subscribe(new AppRetrofitServiceManager().create(Api.class).sign(day, number), callback);
    }

    @Override
    public void getMyTask(ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).queryMyTask(), callback);
    }
}
