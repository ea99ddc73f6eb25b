/*
 * Requests the user's unfinished orders through PetBusApi.getUserNotFinishOrder and gives the
 * request and callback to the inherited subscribe; unlike the other models here it implements no
 * contract interface, so callers use the class directly.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.api.PetBusApi;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class NotFinishOrderModel extends BaseModel {

    public static NotFinishOrderModel newInstance() {
        return new NotFinishOrderModel();
    }

    public void getUserNotFinishOrder(ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).getUserNotFinishOrder(), callback);
    }
}
