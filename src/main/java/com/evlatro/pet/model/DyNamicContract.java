/*
 * Declares the presenter, view and model for a list query built from a parameter map; the view
 * receives the nested DynamicBean.DataBean rather than DynamicBean itself.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.DynamicBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface DyNamicContract {

    interface IDyNamicPresenter {
        void getDynamicList(Map<String, Object> params);
    }

    interface IDyNamicView extends IBaseView {
        void getDynamicList(DynamicBean.DataBean bean);
    }

    interface IDyNamicModel extends IBaseModel {
        void getDynamicList(Map<String, Object> params, ResultCallback callback);

    }
}
