/*
 * Implements the order model by mapping each call to PetBusApi and handing the request with its
 * ResultCallback to the inherited subscribe. The two list methods choose between two API overloads
 * on orderType, where zero means no order type is sent; details, cancel and close send just the
 * order id. Each call builds its own PetBusRetrofitServiceManager.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.api.PetBusApi;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class PetBusMyOrderModel extends BaseModel implements PetBusMyOrderContract.IPetBusMyOrderModel {

    public static PetBusMyOrderModel newInstance() {
        return new PetBusMyOrderModel();
    }

    @Override
    public void getMyOrderList(int pageNum, int pageSize, int orderType, int queryType, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        // A nonzero orderType is sent: for example orderType 2 calls getUserOrderList(pageNum,
        // pageSize, 2, queryType), while 0 calls the three-argument form with no order type.
        if (orderType != 0) {
            subscribe(manager.create(PetBusApi.class).getUserOrderList(pageNum, pageSize, orderType, queryType), callback);
        } else {
            subscribe(manager.create(PetBusApi.class).getUserOrderList(pageNum, pageSize, queryType), callback);
        }
    }

    @Override
    public void getMyOrderDetails(String orderId, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        // User order details are read through getReceiverOrderDetails.
        subscribe(manager.create(PetBusApi.class).getReceiverOrderDetails(orderId), callback);
    }

    @Override
    public void cancelOrder(String orderId, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).userCancelOrder(orderId), callback);
    }

    @Override
    public void getDriverOrderList(int pageNum, int pageSize, int orderType, int queryType, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        // Same zero check as getMyOrderList, applied to the driver list overloads.
        if (orderType != 0) {
            subscribe(manager.create(PetBusApi.class).getDriverOrderList(pageNum, pageSize, orderType, queryType), callback);
        } else {
            subscribe(manager.create(PetBusApi.class).getDriverOrderList(pageNum, pageSize, queryType), callback);
        }
    }

    @Override
    public void closePayOrder(String orderId, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).closePayOrder(orderId), callback);
    }
}
