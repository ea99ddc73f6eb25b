/*
 * Sends after-sales requests to StoreOrderApi, building a new StoreOrderRetrofitServiceManager
 * service for each call. It implements the contract's refund, list and detail methods and adds
 * mall refund, refund price calculation, return shipping and cancellation. Every map argument is
 * encoded as a JSON body with parseRequestBodyByJson; the list and detail calls pass plain values.
 * Most methods report through ResultCallback via subscribe. userRefundSendGood and cancelRefund
 * take a BaseActivity and use subscribeNew with ResultCallbackNew.
 */
package com.evlatro.store.model;

import com.evlatro.store.server.StoreOrderApi;
import com.evlatro.store.server.StoreOrderRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.http.callback.ResultCallbackNew;
import com.cjj.commonlibrary.model.BaseModel;
import com.cjj.commonlibrary.view.BaseActivity;

import java.util.Map;

/**
 * 订单售后
 */
public class OrderRefundModel extends BaseModel implements OrderRefundContract.IOrderRefundModel {

    /**
     * Returns a new instance on every call; no instance is shared.
     */
    public static OrderRefundModel newInstance() {
        return new OrderRefundModel();
    }

    @Override
    public void refund(Map<String, Object> bodyMap, ResultCallback resultCallback) {
        subscribe(new StoreOrderRetrofitServiceManager()
                .create(StoreOrderApi.class)
                .orderRefund(parseRequestBodyByJson(bodyMap)), resultCallback);
    }

    /**
     * 商城订单售后
     */
    public void refundMall(Map<String, Object> bodyMap, ResultCallback resultCallback) {
        // Same as refund but calls orderRefundMall; it is not part of OrderRefundContract.
        subscribe(new StoreOrderRetrofitServiceManager()
                .create(StoreOrderApi.class)
                .orderRefundMall(parseRequestBodyByJson(bodyMap)), resultCallback);
    }


    @Override
    public void getRefundOrderList(int pageNo, int pageSize, int isReview, int[] status, ResultCallback resultCallback) {
        // Passes the status array through unchanged, along with the paging values and isReview.
        subscribe(new StoreOrderRetrofitServiceManager()
                .create(StoreOrderApi.class)
                .getRefundOrderList(pageNo, pageSize, isReview, status), resultCallback);
    }

    @Override
    public void getRefundDetails(String refundId, ResultCallback resultCallback) {
        // Calls getRefundOrderDetails with the refund id as given.
        subscribe(new StoreOrderRetrofitServiceManager()
                .create(StoreOrderApi.class)
                .getRefundOrderDetails(refundId), resultCallback);
    }

    /**
     * 计算售后金额
     */
    public void calRefundPrice(Map<String, Object> map, ResultCallback resultCallback) {
        // Posts the map as a JSON body and returns the computed amount through the ResultCallback.
        subscribe(new StoreOrderRetrofitServiceManager()
                .create(StoreOrderApi.class)
                .calRefundPrice(parseRequestBodyByJson(map)), resultCallback);
    }

    /**
     * 商品售后发货
     */
    public void userRefundSendGood(BaseActivity baseActivity, Map<String, Object> map, ResultCallbackNew resultCallbackNew) {
        // Takes a raw ResultCallbackNew, so the result type is not checked at compile time.
        subscribeNew(new StoreOrderRetrofitServiceManager()
                .create(StoreOrderApi.class)
                .userRefundSendGood(parseRequestBodyByJson(map)), baseActivity, resultCallbackNew);
    }

    /**
     * 售后取消
     */
    public void cancelRefund(BaseActivity baseActivity, Map<String, Object> map, ResultCallbackNew<HttpResult<String>> resultCallbackNew) {
        // Typed as returning a String result, tied to the given activity through subscribeNew.
        subscribeNew(new StoreOrderRetrofitServiceManager()
                .create(StoreOrderApi.class)
                .cancelRefund(parseRequestBodyByJson(map)), baseActivity, resultCallbackNew);
    }


}
