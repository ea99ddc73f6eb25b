/*
 * Sends driver application and application-change requests: each method encodes its field map with
 * parseRequestBodyByJson, passes the body to the matching PetBusApi call, and gives the request
 * and ResultCallback to the inherited subscribe.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.api.PetBusApi;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class DriverModel extends BaseModel implements DriverContract.IDriverModel {

    public static DriverModel newInstance() {
        return new DriverModel();
    }

    @Override
    public void applyDriver(Map<String, Object> map, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).applyDriver(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void modifyApply(Map<String, Object> map, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        // Apart from the API method called, this path is identical to applyDriver.
        subscribe(manager.create(PetBusApi.class).modifyApply(parseRequestBodyByJson(map)), callback);
    }
}
