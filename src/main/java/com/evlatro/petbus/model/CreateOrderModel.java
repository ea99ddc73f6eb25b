/*
 * Implements the order-creation model by turning each call into a request on PetBusApi and passing
 * it, with the caller's ResultCallback, to the inherited subscribe. No state is kept between
 * calls, and each method builds its own PetBusRetrofitServiceManager and API instance.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.api.PetBusApi;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class CreateOrderModel extends BaseModel implements CreateOrderContract.ICreateOrderModel {

    /**
     * Returns a new model on every call rather than a shared one.
     */
    public static CreateOrderModel newInstance() {
        return new CreateOrderModel();
    }

    @Override
    public void sumOrderPrice(String cityCode, String startAddress, String endAddress, int petCount, String startTime, String endTime, String couponCode, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        // The seven query arguments go to querySumOrderPrice in the order they arrive.
        subscribe(manager.create(PetBusApi.class).querySumOrderPrice(cityCode, startAddress, endAddress, petCount, startTime, endTime, couponCode), callback);
    }

    @Override
    public void addOrder(Map<String, Object> map, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        // The map is first turned into a request body by parseRequestBodyByJson, unlike the two
        // id-style calls.
        subscribe(manager.create(PetBusApi.class).addOrder(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void getProtectPrice(String protectTypeId, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).getProtectPrice(protectTypeId), callback);
    }
}
