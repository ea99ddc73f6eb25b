/*
 * Implements the driver-control model by mapping each of its seven operations to the PetBusApi
 * method of the same name and passing the request with the caller's ResultCallback to the
 * inherited subscribe. Map arguments are first encoded by parseRequestBodyByJson, while id and
 * code arguments are passed as they are. No field is kept, and each call builds its own
 * PetBusRetrofitServiceManager.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.api.PetBusApi;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class DriverControlModel extends BaseModel implements DriverControlContract.IDriverControlModel {

    public static DriverControlModel newInstance() {
        return new DriverControlModel();
    }

    @Override
    public void queryDriverGoStatus(String orderId, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).queryDriverGoStatus(orderId), callback);
    }

    @Override
    public void driverArriveJCAddress(Map<String, Object> map, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        // The JC arrival, FC arrival and driverGoCar calls share this pattern of sending the map
        // as a body built by parseRequestBodyByJson.
        subscribe(manager.create(PetBusApi.class).driverArriveJCAddress(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void driverArriveFCAddress(Map<String, Object> map, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).driverArriveFCAddress(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void driverGoCar(Map<String, Object> map, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).driverGoCar(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void driverCancelOrder(String orderId, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        // Cancelling sends only the order id, with no body.
        subscribe(manager.create(PetBusApi.class).driverCancelOrder(orderId), callback);
    }

    @Override
    public void driverJdPet(String orderId, String smokeBagCode, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).driverJdPet(orderId, smokeBagCode), callback);
    }

    @Override
    public void driverSureSdPet(String orderId, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).driverSureSdPet(orderId), callback);
    }
}
