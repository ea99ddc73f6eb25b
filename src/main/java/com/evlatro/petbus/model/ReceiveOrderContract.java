/*
 * Declares the contract for the driver's order-taking flow: list orders available around a
 * location, load one order's details, and take an order. Model methods report through callbacks
 * carrying HttpResult payloads. The view methods receive the unwrapped bean or string.
 */
package com.evlatro.petbus.model;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderBean;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderDetailsBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface ReceiveOrderContract {
    /**
     * Latitude and longitude stay strings and are sent as given. pageNo and pageSize control
     * paging, and type is forwarded under the type query key.
     */
    interface IReceiveOrderModel extends IBaseModel {
        //获取接单列表
        void getReceiveOrderList(String latitude, String longitude, int type, int pageNo, int pageSize,ResultCallback<HttpResult<PetBusReceiverOrderBean>> callback);
        //获取参单详情
        void getReceiveOrderDetails(String id,ResultCallback<HttpResult<PetBusReceiverOrderDetailsBean>> callback);
        //提交接单
        void driverReceiverOrder(String id,ResultCallback<HttpResult<String>> callback);
    }

    interface IReceiveOrderView extends IBaseView {
        //获取接单列表
        void getReceiveOrderList(PetBusReceiverOrderBean orderList);
        //获取参单详情
        void getReceiveOrderDetails(PetBusReceiverOrderDetailsBean orderDetails);
        //提交接单
        void driverReceiverOrder(String orderId);
    }
    interface IReceiveOrderPresenter {
        //获取接单列表
        void getReceiveOrderList(String latitude, String longitude, int type, int pageNo, int pageSize);
        //获取参单详情
        void getReceiveOrderDetails(String id);
        //提交接单
        void driverReceiverOrder(String id);
    }
}
