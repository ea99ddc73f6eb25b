/*
 * Turns each pay-password action into one HTTP call. The parameter map is turned into a JSON
 * request body and a Retrofit service for PayPwdApi is created. The resulting Observable is then
 * passed, with the caller's callback, to the inherited subscribe.
 */
package com.cjj.commonlibrary.model.pwd;

import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;
import com.cjj.commonlibrary.model.bean.pay.PayRetrofitServiceManager;

import java.util.Map;

public class SetPayPwdModel extends BaseModel implements SetPayPwdContract.ISetPayPwdModel {
    public static SetPayPwdModel newInstance() {
        return new SetPayPwdModel();
    }

    @Override
    public void sendPayCode(Map<String, Object> params, ResultCallback callback) {
        // The verification code goes through AppRetrofitServiceManager, while the three password
        // calls use PayRetrofitServiceManager. A new service manager is built on every call.
        subscribe(new AppRetrofitServiceManager().create(PayPwdApi.class).sendCode(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void setPayPwd(Map<String, Object> params, ResultCallback callback) {
        subscribe(new PayRetrofitServiceManager().create(PayPwdApi.class).setPayPwd(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void updatePayPwd(Map<String, Object> params, ResultCallback callback) {
        subscribe(new PayRetrofitServiceManager().create(PayPwdApi.class).updatePayPwd(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void isSetPayPwd(ResultCallback callback) {
        subscribe(new PayRetrofitServiceManager().create(PayPwdApi.class).isSetPayPwd(), callback);
    }
}
