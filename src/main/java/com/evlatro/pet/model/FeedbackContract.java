/*
 * Defines the contract for sending feedback: the presenter and model take a parameter map, and the
 * view gets the reply as a plain String rather than a bean.
 */
package com.evlatro.pet.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

/**
 * @dec 意见反馈契约类
 */
public interface FeedbackContract {

    interface IFeedbackView extends IBaseView {
        void feedback(String data);
    }

    interface IFeedbackPresenter {
        void feedback(Map<String, Object> params);
    }

    interface IFeedbackModel extends IBaseModel {
        void feedback(Map<String, Object> params, ResultCallback callback);
    }
}
