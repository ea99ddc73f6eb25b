package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class OtherLoginModel extends BaseModel implements OtherLoginCallback.IOtherLoginCallbackModel {
    @Override
    public void otherLoginCallback(String type, String code, String state, String getuiCid, ResultCallback callback) {
        // type, code, state and getuiCid go out positionally in this order. All four are strings,
        // so a swapped pair still compiles.
        subscribe(new AppRetrofitServiceManager().create(Api.class).OtherLoginCallback(type,code,state,getuiCid), callback);
    }

    @Override
    public void getOtherLoginParams(ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getOtherLoginParams(), callback);

    }

    @Override
    public void QQLoginCallback(String type, String params, String getuiCid, ResultCallback callback) {
        // QQ login sends the params directly instead of a code and state.
        subscribe(new AppRetrofitServiceManager().create(Api.class).QQLoginCallback(type,params,getuiCid), callback);
    }
}
