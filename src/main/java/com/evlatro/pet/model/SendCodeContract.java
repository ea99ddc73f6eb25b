/*
 * Groups the three roles of sending an SMS code: a view that receives the reply string, a
 * presenter that takes type, mobile and two ints, and a model. The model also offers sendAutoCode,
 * which the presenter does not expose.
 */
package com.evlatro.pet.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

/**
 * @dec 发送短信验证码契约类
 */
public interface SendCodeContract {

    interface ISendCodeView extends IBaseView {
        void sendCode(String data);
    }

    interface ISendPresenter {
        void sendCode(String sendType, String mobile, int first, int second);
    }

    interface ISendCodeModel extends IBaseModel {
        void sendCode(String sendType, String mobile, int first, int second, ResultCallback callback);

        void sendAutoCode(String mobile, ResultCallback callback);
    }
}
