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
    public void pwdLogin(String areaCode, String phone, String pwd, ResultCallback callback) {
        // Password and code login use LoginRetrofitServiceManager, while otherLogin goes through
        // AppRetrofitServiceManager like the other models.
        subscribe(new LoginRetrofitServiceManager().create(Api.class).pwdLogin(areaCode, phone, pwd), callback);
    }

    @Override
    public void login(String areaCode, String phone, String verificationCode, String showLoading, ResultCallback callback) {
        subscribe(new LoginRetrofitServiceManager().create(Api.class).login(areaCode, verificationCode, showLoading), callback);
    }

    @Override
    public void otherLogin(String areaCode, String phone, String openId, String unionId, String type, ResultCallback callback) {
        // otherLogin forwards all five arguments to the Api in the order received.
        subscribe(new AppRetrofitServiceManager().create(Api.class).otherLogin(areaCode, phone, openId, unionId, type), callback);
    }
}
