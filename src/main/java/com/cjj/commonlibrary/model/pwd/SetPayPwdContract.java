/*
 * Defines the three MVP roles for the pay-password flow. The presenter takes request parameters as
 * maps, the model runs each request and reports through a ResultCallback, and the view receives
 * each outcome as a string.
 */
package com.cjj.commonlibrary.model.pwd;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

/**
 * 设置支付密码 修改支付密码 发送验证码
 */
public interface SetPayPwdContract {
    interface ISetPayPwdView extends IBaseView {
        void sendPayCode(String str);

        void setPayPwd(String str);

        void updatePayPwd(String str);

        /**
         * Takes the answer as a string rather than a typed bean.
         */
        void isSetPayPwd(String objectStrResult);
    }

    interface ISetPayPwdPresenter {
        void sendPayCode(Map<String, Object> params);

        void setPayPwd(Map<String, Object> params);

        void updatePayPwd(Map<String, Object> params);

        void isSetPayPwd();
    }

    interface ISetPayPwdModel extends IBaseModel {
        void sendPayCode(Map<String, Object> params, ResultCallback callback);

        void setPayPwd(Map<String, Object> params, ResultCallback callback);

        void updatePayPwd(Map<String, Object> params, ResultCallback callback);

        void isSetPayPwd(ResultCallback callback);
    }
}
