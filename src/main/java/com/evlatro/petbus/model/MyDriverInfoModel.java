/*
 * Runs the two argument-free lookups, getMyDriverInfo and getUserAbout, by calling the same-named
 * PetBusApi methods and passing each request with its callback to the inherited subscribe. Each
 * call builds its own PetBusRetrofitServiceManager, and nothing is shared between the two.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.api.PetBusApi;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class MyDriverInfoModel extends BaseModel implements MyDriverInfoContract.IMyDriverInfoModel {

    public static MyDriverInfoModel newInstance() {
        return new MyDriverInfoModel();
    }

    @Override
    public void getMyDriverInfo(ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).getMyDriverInfo(), callback);
    }

    @Override
    public void getUserAbout(ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).getUserAbout(), callback);
    }
}
