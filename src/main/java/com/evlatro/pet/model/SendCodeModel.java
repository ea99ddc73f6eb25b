package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @dec 发送短信验证码model: sendType ("1" login, "2" bind phone) and mobile go in the JSON body;
 * the two ints (always 0 at the callers) are not part of the request. sendAutoCode sends the code for
 * binding a phone after a third-party login.
 */
public class SendCodeModel extends BaseModel implements SendCodeContract.ISendCodeModel {

    @Override
    public void sendCode(String sendType, String mobile, int first, int second, ResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sendType", sendType);
        params.put("mobile", mobile);
        subscribe(new AppRetrofitServiceManager().create(Api.class).sendCode(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void sendAutoCode(String mobile, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).sendAutoCode(mobile), callback);
    }
}
