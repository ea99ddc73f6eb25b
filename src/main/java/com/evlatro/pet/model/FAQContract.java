/*
 * Defines the three roles for loading the FAQ list: the presenter takes a parameter map, the model
 * takes the same map plus a ResultCallback for the reply, and the view receives the resulting
 * FAQBean.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.FAQBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

/**
 * @dec 常见问题契约类
 */
public interface FAQContract {

    interface IFAQView extends IBaseView {
        void queryAqList(FAQBean data);
    }

    interface IFAQPresenter {
        void queryAqList(Map<String, Object> params);
    }

    interface IFAQModel extends IBaseModel {
        void queryAqList(Map<String, Object> params, ResultCallback callback);
    }
}
