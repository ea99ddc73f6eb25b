/*
 * Loads a driver's details by passing the driver id to PetBusApi.getDriverInfoDetails and handing
 * the request and callback to the inherited subscribe.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.api.PetBusApi;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class DriverInfoModel extends BaseModel implements DriverInfoContract.IDriverInfoModel {

    /**
     * Returns a fresh instance on every call; the class holds no fields.
     */
    public static DriverInfoModel newInstance() {
        return new DriverInfoModel();
    }

    @Override
    public void getDriverInfoDetails(String driverId, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).getDriverInfoDetails(driverId), callback);
    }
}
