/*
 * Declares the view, presenter and model roles for store orders: closing, listing, submitting,
 * loading details and listing orders to comment on. Close and submit take parameter maps, while
 * list and detail requests take ids and paging ints. The model adds a ResultCallback to each
 * presenter method.
 */
package com.evlatro.store.model;

import com.evlatro.store.entity.CouponCalBean;
import com.evlatro.store.entity.StoreCommentsBean;
import com.evlatro.store.entity.StoreOrderBean;
import com.evlatro.store.entity.SubmitOrderBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface StoreOrderContract {

    interface IStoreOrderView extends IBaseView {
        void closeOrder(String code);

        void getOrderList(StoreOrderBean orderList);

        void submitOrder(SubmitOrderBean data);

        /**
         * Details arrive as the DataBean nested in StoreOrderBean, not as a whole StoreOrderBean.
         */
        void getOrderDetails(StoreOrderBean.DataBean data);

        void getCommentsOrderList(StoreCommentsBean data);

        /**
         * No presenter method in this contract leads to calPriceSuccess. StoreOrderModel fetches
         * coupon prices through its separate getCalCouponPrice.
         */
        void calPriceSuccess(CouponCalBean data);
    }

    interface IStoreOrderPresenter {
        void closeOrder(Map<String, Object> paramsMap);

        void getOrderList(int orderType, int page, int pageSize);

        void submitOrder(Map<String, Object> paramsMap);

        void getOrderDetails(String orderId);

        void getCommentsOrderList(int type, int page);

    }

    interface IStoreOrderModel extends IBaseModel {
        void closeOrder(Map<String, Object> paramsMap, ResultCallback resultCallback);

        void getOrderList(int orderType, int page, int pageSize, ResultCallback resultCallback);

        void submitOrder(Map<String, Object> paramsMap, ResultCallback resultCallback);

        void getOrderDetails(String orderId, ResultCallback resultCallback);

        void getCommentsOrderList(int type, int page, ResultCallback resultCallback);

    }

}
