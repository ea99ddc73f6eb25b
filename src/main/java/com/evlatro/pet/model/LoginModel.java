/*
 * Sends the login requests; each one is a single Api call handed to subscribe with the caller's
 * callback.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;
import com.cjj.commonlibrary.model.bean.login.LoginRetrofitServiceManager;

/**
 * @dec 登录model
 */
public class LoginModel extends BaseModel implements LoginContract.ILoginModel {

    @Override
    public void pwdLogin(String account, String pwd, String getuiCid, ResultCallback callback) {
        // Password login and code login build the Api from LoginRetrofitServiceManager rather than
        // the AppRetrofitServiceManager that otherLogin uses.
        subscribe(new LoginRetrofitServiceManager().create(Api.class).pwdLogin(account, pwd, getuiCid), callback);
    }

    @Override
    public void login(String phone, String pwd, String verifyCode, String getuiCid, ResultCallback callback) {
        // Only phone, verifyCode and getuiCid go into the Api call.
        subscribe(new LoginRetrofitServiceManager().create(Api.class).login(phone, verifyCode, getuiCid), callback);
    }

    @Override
    public void otherLogin(String code, String mobile, String source, String uuid, String getuiCid, ResultCallback callback) {
        // All five values, including getuiCid, are forwarded in the order received.
        subscribe(new AppRetrofitServiceManager().create(Api.class).otherLogin(code, mobile, source, uuid, getuiCid), callback);
    }
}
