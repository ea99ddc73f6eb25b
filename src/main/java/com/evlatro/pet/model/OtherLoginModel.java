package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class OtherLoginModel extends BaseModel implements OtherLoginCallback.IOtherLoginCallbackModel {
    @Override
    public void otherLoginCallback(String code, String state, String type, String platform, ResultCallback callback) {
        // code, state, type and platform go out positionally in this order. All four are strings,
        // so a swapped pair still compiles.
        subscribe(new AppRetrofitServiceManager().create(Api.class).OtherLoginCallback(code,state,type,platform), callback);
    }

    @Override
    public void getOtherLoginParams(ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getOtherLoginParams(), callback);

    }

    @Override
    public void QQLoginCallback(String openId, String accessToken, String type, ResultCallback callback) {
        // QQ login sends openId and accessToken directly instead of a code and state.
        subscribe(new AppRetrofitServiceManager().create(Api.class).QQLoginCallback(openId,accessToken,type), callback);
    }
}
