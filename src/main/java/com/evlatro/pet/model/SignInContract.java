/*
 * Declares view, presenter and model roles for sign-in, and each role names the same four
 * operations. The presenter's versions take no callbacks and the model's take a ResultCallback.
 * The view receives the outcome as a SignRecordBean, a string or a MyTaskBean.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.MyTaskBean;
import com.evlatro.pet.model.entity.SignRecordBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

/**
 * @dec 签到契约类
 */
public interface SignInContract {

    interface ISignInView extends IBaseView {
        void getSignInInfo(SignRecordBean data);

        void checkTodaySign(String data);

        void sign(String data);

        void getMyTask(MyTaskBean data);
    }

    interface ISignPresenter {
        void getSignInInfo();

        void checkTodaySign();

        /**
         * day and number pass through to the model unchanged.
         */
        void sign(int day, int number);

        void getMyTask();
    }

    interface ISignInModel extends IBaseModel {
        void getSignInInfo(ResultCallback callback);

        void checkTodaySign(ResultCallback callback);

        void sign(int day, int number, ResultCallback callback);

        void getMyTask(ResultCallback callback);
    }
}
