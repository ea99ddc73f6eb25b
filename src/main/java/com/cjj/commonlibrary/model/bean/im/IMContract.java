/*
 * Groups the model, view and presenter interfaces for fetching an IM token. The presenter takes an
 * id, the model runs the request and reports through a ResultCallback, and the view receives the
 * resulting IMTokenBean.
 */
package com.cjj.commonlibrary.model.bean.im;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface IMContract {

    /**
     * m层
     */
    interface IIMModel extends IBaseModel {

        void getIMToken(String id, ResultCallback callback);

    }

    /**
     * v层
     */
    interface IIMView extends IBaseView {

        void getIMToken(IMTokenBean imTokenBean);

    }

    /**
     * p层
     */
    interface IIMPresenter {

        void getIMToken(String id);

    }

}
