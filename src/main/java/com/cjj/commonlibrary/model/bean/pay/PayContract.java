/*
 * Groups the model, view and presenter interfaces for creating a payment order. The presenter
 * takes a parameter map, the model posts it and reports through a ResultCallback, and the view
 * receives the PayParamsBean.
 */
package com.cjj.commonlibrary.model.bean.pay;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface PayContract {

    /**
     * m层
     */
    interface IPayModel extends IBaseModel {

        void getPayInfo(Map<String, Object> params, ResultCallback callback);

    }

    /**
     * v层
     */
    interface IPayView extends IBaseView {

        void getPayInfo(PayParamsBean payParamsBean);

    }

    /**
     * p层
     */
    interface IPayPresenter {

        void getPayInfo(Map<String, Object> params);

    }

}
