/*
 * Declares the presenter, view and model for one list query driven by a parameter map. The view
 * receives the nested ChoicenessBean.DataBean, not the outer ChoicenessBean.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.ChoicenessBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

/**
 * 精选列表
 */
public interface ChoicenessContract {

    interface IChoicenessPresenter {
        void getChoicenessList(Map<String, Object> params);
    }

    interface IChoicenessView extends IBaseView {
        void getChoicenessList(ChoicenessBean.DataBean bean);
    }

    interface IChoicenessModel extends IBaseModel {
        void getChoicenessList(Map<String, Object> params, ResultCallback callback);
    }
}
