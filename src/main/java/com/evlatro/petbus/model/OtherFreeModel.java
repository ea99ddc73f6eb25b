/*
 * Implements the two OtherFree model calls by building a PetBusApi from a new
 * PetBusRetrofitServiceManager and passing each request with its callback to the inherited
 * subscribe.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.api.PetBusApi;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class OtherFreeModel extends BaseModel implements OtherFreeContract.IOtherFreeModel {

    public static OtherFreeModel newInstance() {
        return new OtherFreeModel();
    }

    @Override
    public void addOtherFree(Map<String, Object> map, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        // The map is sent as a body made by parseRequestBodyByJson, while the pay-info lookup
        // below sends only the order id.
        subscribe(manager.create(PetBusApi.class).addOtherFree(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void getOrderOtherPayInfo(String orderId, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).getOrderOtherPayInfo(orderId), callback);
    }

}
