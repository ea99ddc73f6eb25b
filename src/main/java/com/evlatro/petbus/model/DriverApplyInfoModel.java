/*
 * Fetches the driver application info by calling getDriverApplyInfo on a PetBusApi created from a
 * fresh PetBusRetrofitServiceManager, then hands the request and callback to the inherited
 * subscribe.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.api.PetBusApi;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class DriverApplyInfoModel extends BaseModel implements DriverApplyInfoContract.IDriverApplyInfoModel {

    /**
     * Each call returns a separate instance.
     */
    public static DriverApplyInfoModel newInstance() {
        return new DriverApplyInfoModel();
    }

    @Override
    public void getDriverApplyInfo(ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).getDriverApplyInfo(), callback);
    }
}
