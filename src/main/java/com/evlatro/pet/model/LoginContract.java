package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.LoginInfoBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

/**
 * @dec 登录契约类
 */
public interface LoginContract {

    /**
     * Each login flow reports to its own view callback, and all of them carry a LoginInfoBean.
     */
    interface ILoginView extends IBaseView {
        void pwdLogin(LoginInfoBean data);

        void login(LoginInfoBean data);

        void otherLogin(LoginInfoBean data);
    }

    interface ILoginPresenter {
        /**
         * Password login takes the account and password; code login takes an area code alongside the phone number.
         */
        void pwdLogin(String account, String pwd);

        void login(String areaCode, String phone, String verificationCode);

        void otherLogin(String  openId, String unionId, String type, String message);
    }

    interface ILoginModel extends IBaseModel {
        void pwdLogin(String areaCode, String phone, String pwd, ResultCallback callback);

        void login(String areaCode, String phone, String verificationCode, String showLoading, ResultCallback callback);

        void otherLogin(String areaCode, String phone, String openId, String unionId, String type, ResultCallback callback);
    }
}
