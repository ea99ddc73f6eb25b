/*
 * Sends store order requests to the order API. Each method builds a fresh
 * StoreOrderRetrofitServiceManager service, calls one StoreOrderApi endpoint and passes the
 * observable to an inherited subscribe helper. Methods that take a parameter map send it as a JSON
 * body, while list and detail methods pass ids, paging and type values as separate arguments.
 * Beyond the contract, the class adds coupon pricing, cut orders, receipt confirmation and two
 * newer list queries.
 */
package com.evlatro.store.model;

import com.evlatro.store.entity.CouponCalBean;
import com.evlatro.store.server.StoreOrderApi;
import com.evlatro.store.server.StoreOrderRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.http.callback.ResultCallbackNew;
import com.cjj.commonlibrary.model.BaseModel;
import com.cjj.commonlibrary.view.BaseActivity;

import java.util.Map;

public class StoreOrderModel extends BaseModel implements StoreOrderContract.IStoreOrderModel {

    public static StoreOrderModel newInstance() {
        return new StoreOrderModel();
    }

    /**
     * The price request goes through subscribeNoProgress with a typed ResultCallbackNew, so the
     * caller receives an HttpResult wrapping a CouponCalBean.
     */
    public void getCalCouponPrice(BaseActivity activity, Map<String, Object> paramsMap, ResultCallbackNew<HttpResult<CouponCalBean>> resultCallbackNew) {
        subscribeNoProgress(new StoreOrderRetrofitServiceManager().create(StoreOrderApi.class)
                .getCalCouponPrice(parseRequestBodyByJson(paramsMap)), resultCallbackNew);
    }

    @Override
    public void submitOrder(Map<String, Object> paramsMap, ResultCallback resultCallback) {
        subscribe(new StoreOrderRetrofitServiceManager().create(StoreOrderApi.class)
                .submitOrder(parseRequestBodyByJson(paramsMap)), resultCallback);
    }

    /**
     * Works like submitOrder but targets the submitCutOrder endpoint, and the map is serialized to
     * JSON the same way.
     */
    public void submitCutOrder(Map<String, Object> paramsMap, ResultCallback resultCallback) {
        subscribe(new StoreOrderRetrofitServiceManager().create(StoreOrderApi.class)
                .submitCutOrder(parseRequestBodyByJson(paramsMap)), resultCallback);
    }

    @Override
    public void getOrderList(int orderType, int page, int pageSize, ResultCallback resultCallback) {
        subscribe(new StoreOrderRetrofitServiceManager().create(StoreOrderApi.class)
                .getOrderList(orderType, page, pageSize), resultCallback);
    }

    public void getOrderListNew(int orderType, int page, int pageSize, int type, ResultCallback resultCallback) {
        subscribe(new StoreOrderRetrofitServiceManager().create(StoreOrderApi.class)
                .getOrderListNew(orderType, page, pageSize, type), resultCallback);
    }

    /**
     * This overload sends several types at once as an int array. Java chooses between it and the
     * int version by the static type of the fourth argument.
     */
    public void getOrderListNew(int orderType, int page, int pageSize, int[] types, ResultCallback resultCallback) {
        subscribe(new StoreOrderRetrofitServiceManager().create(StoreOrderApi.class)
                .getOrderListNew(orderType, page, pageSize, types), resultCallback);
    }

    /**
     * The contract calls this parameter orderId; here it is named orderNo and passed unchanged to
     * getOrderDetails.
     */
    @Override
    public void getOrderDetails(String orderNo, ResultCallback resultCallback) {
        subscribe(new StoreOrderRetrofitServiceManager().create(StoreOrderApi.class)
                .getOrderDetails(orderNo), resultCallback);
    }

    /**
     * Only type and page are sent; unlike getOrderList, no page size is passed.
     */
    @Override
    public void getCommentsOrderList(int type, int page, ResultCallback resultCallback) {
        subscribe(new StoreOrderRetrofitServiceManager().create(StoreOrderApi.class)
                .getCommentsOrderList(type, page), resultCallback);
    }

    /**
     * Mall variant of the comment order list, which adds an isReview int array as a third
     * argument.
     */
    public void getCommentsOrderListMall(int type, int page,int[] isReview, ResultCallback resultCallback) {
        subscribe(new StoreOrderRetrofitServiceManager().create(StoreOrderApi.class)
                .getCommentsOrderListMall(type, page,isReview), resultCallback);
    }

    @Override
    public void closeOrder(Map<String, Object> paramsMap, ResultCallback resultCallback) {
        subscribe(new StoreOrderRetrofitServiceManager().create(StoreOrderApi.class)
                .closeOrder(parseRequestBodyByJson(paramsMap)), resultCallback);
    }

    /**
     * Sends the map as a JSON body to confirmReceive. This method and submitCutOrder are reachable
     * only through StoreOrderModel itself, not through the contract interface.
     */
    public void confirmReceive(Map<String, Object> paramsMap, ResultCallback resultCallback) {
        subscribe(new StoreOrderRetrofitServiceManager().create(StoreOrderApi.class)
                .confirmReceive(parseRequestBodyByJson(paramsMap)), resultCallback);
    }

}
