package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.LoginInfoBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

/**
 * Contract for third-party login. The model needs more than the presenter passes: platform for the
 * code callback and type for QQ. The presenter has to supply these values itself.
 */
public interface OtherLoginCallback {
    interface IOtherLoginCallbackView extends IBaseView {
        void otherLoginCallback(String s);

        void getOtherLoginParams(String s);

        void QQLoginCallback(String s);
        void bindPhoneSuccess(LoginInfoBean infoBean);
    }

    interface IOtherLoginCallbackPresenter {
        void otherLoginCallback(String code, String state, String type);

        void getOtherLoginParams();

        void QQLoginCallback(String openId, String accessToken);
    }

    interface IOtherLoginCallbackModel extends IBaseModel {
        void otherLoginCallback(String code, String state, String type, String platform, ResultCallback callback);

        void getOtherLoginParams(ResultCallback callback);

        void QQLoginCallback(String openId, String accessToken, String type, ResultCallback callback);
    }
}
