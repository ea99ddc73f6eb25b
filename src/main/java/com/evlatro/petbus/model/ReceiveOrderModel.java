/*
 * Implements the order-taking calls on PetBusApi. Each method builds a fresh
 * PetBusRetrofitServiceManager, obtains the service proxy, creates the request Observable and
 * passes it with the callback to the inherited subscribe.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.api.PetBusApi;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderBean;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderDetailsBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import io.reactivex.Observable;

public class ReceiveOrderModel extends BaseModel implements ReceiveOrderContract.IReceiveOrderModel {

    public static ReceiveOrderModel newInstance() {
        return new ReceiveOrderModel();
    }

    @Override
    public void getReceiveOrderList(String latitude, String longitude, int type, int pageNo, int pageSize, ResultCallback<HttpResult<PetBusReceiverOrderBean>> callback) {
        // Arguments are forwarded by position, so they land on the latitude, longitude, type,
        // pageNo and pageSize query keys even though the API method names its parameters
        // differently. Reordering them here would send values under the wrong keys.
        Observable<HttpResult<PetBusReceiverOrderBean>> observable = new PetBusRetrofitServiceManager().create(PetBusApi.class)
                .getReceiverOrderList(latitude, longitude, type, pageNo, pageSize);
        subscribe(observable, callback);
    }
    @Override
    public void getReceiveOrderDetails(String id, ResultCallback<HttpResult<PetBusReceiverOrderDetailsBean>> callback) {
        // Details come from getDriverOrderDetails (orderPet/driverGetDetail/{id}), not
        // getReceiverOrderDetails (orderPet/getDetail/{id}). Both return
        // PetBusReceiverOrderDetailsBean, so switching endpoints needs no type change.
        Observable<HttpResult<PetBusReceiverOrderDetailsBean>> observable = new PetBusRetrofitServiceManager().create(PetBusApi.class)
                .getDriverOrderDetails(id);
        subscribe(observable, callback);
    }
    @Override
    public void driverReceiverOrder(String id, ResultCallback<HttpResult<String>> callback) {
        // Taking an order is a PUT to orderPet/takeOrder/{id} with no body; the id is the only
        // input.
        Observable<HttpResult<String>> observable = new PetBusRetrofitServiceManager().create(PetBusApi.class)
                .driverReceiverOrder(id);
        subscribe(observable, callback);
    }
}
