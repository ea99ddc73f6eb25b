package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.LoginInfoBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

/**
 * Contract for third-party login. The model needs more than the presenter passes: getuiCid for
 * both callbacks. The presenter has to supply this value itself.
 */
public interface OtherLoginCallback {
    interface IOtherLoginCallbackView extends IBaseView {
        void otherLoginCallback(String s);

        void getOtherLoginParams(String s);

        void QQLoginCallback(String s);
        void bindPhoneSuccess(LoginInfoBean infoBean);
    }

    interface IOtherLoginCallbackPresenter {
        void otherLoginCallback(String type, String code, String state);

        void getOtherLoginParams();

        void QQLoginCallback(String type, String params);
    }

    interface IOtherLoginCallbackModel extends IBaseModel {
        void otherLoginCallback(String type, String code, String state, String getuiCid, ResultCallback callback);

        void getOtherLoginParams(ResultCallback callback);

        void QQLoginCallback(String type, String params, String getuiCid, ResultCallback callback);
    }
}
