/*
 * Declares the roles for applying for a certification tag. Each of the three application kinds
 * takes a parameter map and returns a string to the view, and getApplyNum delivers an
 * ApplyNumBean. The presenter and model list the same four operations, with the model adding a
 * ResultCallback to each.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.ApplyNumBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

/**
 * @dec 认证标签申请契约类
 */
public interface TagContract {

    interface ITagView extends IBaseView {
        void applyDoctor(String data);

        void applyOfficial(String data);

        void applyOther(String data);

        void getApplyNum(ApplyNumBean data);
    }

    interface ITagPresenter {
        /**
         * The map's keys are not checked here; they are sent as given.
         */
        void applyDoctor(Map<String, Object> params);

        void applyOfficial(Map<String, Object> params);

        void applyOther(Map<String, Object> params);

        void getApplyNum();
    }

    interface ITagModel extends IBaseModel {
        void applyDoctor(Map<String, Object> params, ResultCallback callback);

        void applyOfficial(Map<String, Object> params, ResultCallback callback);

        void applyOther(Map<String, Object> params, ResultCallback callback);

        void getApplyNum(ResultCallback callback);
    }
}
