/*
 * Declares the interfaces for submitting a user evaluation as a field map; the model version adds
 * a ResultCallback and the view receives the outcome as a String.
 */
package com.evlatro.petbus.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface EvaluationContract {

    interface IEvaluationPresenter {
        void userEvaluation(Map<String, Object> map);
    }

    interface IEvaluationModel extends IBaseModel {
        void userEvaluation(Map<String, Object> map, ResultCallback callback);
    }

    interface IEvaluationView extends IBaseView {
        void userEvaluation(String result);
    }
}
