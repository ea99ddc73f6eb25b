/*
 * Declares the view, presenter and model roles for submitting an order comment. The presenter and
 * model take a parameter map, the model adds a callback, and the view gets back a code string.
 */
package com.evlatro.store.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface StoreOrderCommentsContract {

    interface IStoreOrderCommentsView extends IBaseView {
        void addOrderComments(String code);
    }

    interface IStoreOrderCommentsPresenter {
        void addOrderComments(Map<String, Object> paramsMap);
    }

    interface IStoreOrderCommentsModel extends IBaseModel {
        void addOrderComments(Map<String, Object> paramsMap, ResultCallback resultCallback);
    }

}
