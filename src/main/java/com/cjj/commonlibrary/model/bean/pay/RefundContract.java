/*
 * Groups the model, view and presenter interfaces for a refund. The view receives a plain Object,
 * matching the HttpResult<Object> that PayApi.refund returns.
 */
package com.cjj.commonlibrary.model.bean.pay;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface RefundContract {

    /**
     * m层
     */
    interface IRefundModel extends IBaseModel {

        void refund(Map<String, Object> params, ResultCallback callback);

    }

    /**
     * v层
     */
    interface IRefundView extends IBaseView {

        void refund(Object o);

    }

    /**
     * p层
     */
    interface IRefundPresenter {

        void refund(Map<String, Object> params);

    }

}
