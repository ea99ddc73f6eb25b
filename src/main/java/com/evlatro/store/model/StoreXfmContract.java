/*
 * Declares the view, presenter and model roles for the Xfm request. The presenter and model take
 * lati and a token string, the model adds a callback, and the view receives a StoreXfmBean.
 */
package com.evlatro.store.model;

import com.evlatro.store.entity.StoreXfmBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface StoreXfmContract {

    interface IXfmView extends IBaseView {
        void getXfm(StoreXfmBean bean);
    }

    interface IXfmPresenter {
        void getXfm(String lati, String token);
    }

    interface IXfmModel extends IBaseModel {
        void getXfm(String lati, String token, ResultCallback resultCallback);
    }

}
