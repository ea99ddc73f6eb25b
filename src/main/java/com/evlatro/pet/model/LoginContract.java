/*
 * Defines the contract for three login paths: by account and password, by phone and verification
 * code, and otherLogin with a code, mobile, source and uuid. Each path reports a LoginInfoBean to
 * its own view method.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.LoginInfoBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

/**
 * @dec 登录契约类
 */
public interface LoginContract {

    interface ILoginView extends IBaseView {
        void pwdLogin(LoginInfoBean data);

        void login(LoginInfoBean data);

        void otherLogin(LoginInfoBean data);
    }

    interface ILoginPresenter {
        /**
         * Password login takes the account and password; code login takes the phone number and the verification code.
         */
        void pwdLogin(String account, String pwd);

        void login(String phone, String pwd, String verifyCode);

        /**
         * code, mobile, source and uuid are passed to the model in this order.
         */
        void otherLogin(String  code, String mobile, String source, String uuid);
    }

    interface ILoginModel extends IBaseModel {
        /**
         * The model methods add a getuiCid that the presenter methods do not take, so whoever
         * implements the presenter must supply it before calling the model.
         */
        void pwdLogin(String account, String pwd, String getuiCid, ResultCallback callback);

        void login(String phone, String pwd, String verifyCode, String getuiCid, ResultCallback callback);

        void otherLogin(String code, String mobile, String source, String uuid, String getuiCid, ResultCallback callback);
    }
}
