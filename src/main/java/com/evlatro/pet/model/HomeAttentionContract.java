/*
 * Defines the contract for the attention dynamic list: the presenter takes a parameter map, the
 * model adds a ResultCallback, and the view is given the nested DynamicBean.DataBean rather than a
 * whole DynamicBean.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.DynamicBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

/**
 * @dec 首页关注契约类
 */
public interface HomeAttentionContract {

    interface IHomeAttentionView extends IBaseView {
        void getAttentionDynamicList(DynamicBean.DataBean data);
    }

    interface IHomeAttentionPresenter {
        void getAttentionDynamicList(Map<String, Object> params);
    }

    interface IHomeAttentionModel extends IBaseModel {
        void getAttentionDynamicList(Map<String, Object> params, ResultCallback callback);
    }
}
