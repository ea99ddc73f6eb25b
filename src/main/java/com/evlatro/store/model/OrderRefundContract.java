/*
 * Declares the after-sales contract in three layers. The model runs refund, list and detail
 * requests with a ResultCallback, the presenter exposes the same three operations without
 * callbacks, and the view receives each result.
 */
package com.evlatro.store.model;

import com.evlatro.store.entity.StoreOrderRefundBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface OrderRefundContract {
    interface IOrderRefundModel extends IBaseModel {
        /**
         * 申请售后
         */
        void refund(Map<String, Object> bodyMap, ResultCallback resultCallback);

        /**
         * 获取售后单列表
         */
        void getRefundOrderList(int pageNo, int pageSize, int isReview, int[] status, ResultCallback resultCallback);

        /**
         * 获取售后详情
         */
        void getRefundDetails(String refundId, ResultCallback resultCallback);

    }

    /**
     * refund hands back a String, while list and detail results arrive as StoreOrderRefundBean and
     * its DataBean.
     */
    interface IOrderRefundView extends IBaseView {
        /**
         * 申请售后成功
         */
        void refund(String order);

        /**
         * 售后单列表返回
         */
        void getRefundOrderList(StoreOrderRefundBean storeOrderRefundBean);

        /**
         * 获取售后单详情返回
         */
        void getRefundDetails(StoreOrderRefundBean.DataBean dataBean);
    }

    /**
     * Does not extend a base interface, unlike the model and view interfaces.
     */
    interface IOrderRefundPresenter {

        /**
         * 申请售后
         */
        void refund(Map<String, Object> bodyMap);

        /**
         * 获取售后单列表
         */
        void getRefundOrderList(int pageNo, int pageSize, int isReview, int[] status);

        /**
         * 获取售后单详情
         */
        void getRefundDetails(String refundId);

    }
}
