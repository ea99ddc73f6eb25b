/*
 * Implements the phone lookups by mapping each method one-to-one onto a PetBusApi endpoint. The
 * resulting Observable is handed, with the caller's callback, to the inherited subscribe. Each
 * call builds its own PetBusRetrofitServiceManager, so request headers come from its
 * getCommonHeadParams.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.api.PetBusApi;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import io.reactivex.Observable;

public class PhoneModel extends BaseModel implements PhoneContract.IPhoneModel {

    public static PhoneModel newInstance() {
        return new PhoneModel();
    }

    @Override
    public void getScrPhone(String id, ResultCallback<HttpResult<String>> callback) {
        // Scr maps to getSCRPhone, the mobilePoolUsing/getReceiverMobile/{orderId} endpoint, and
        // id fills the orderId path segment.
        Observable<HttpResult<String>> observable = new PetBusRetrofitServiceManager().create(PetBusApi.class).getSCRPhone(id);
        subscribe(observable, callback);
    }

    @Override
    public void getFcrPhone(String id, ResultCallback<HttpResult<String>> callback) {
        // Fcr maps to getFCRPhone, the mobilePoolUsing/getSendMobile/{orderId} endpoint.
        Observable<HttpResult<String>> observable = new PetBusRetrofitServiceManager().create(PetBusApi.class).getFCRPhone(id);
        subscribe(observable, callback);
    }

    @Override
    public void getDriverPhone(String id, String type, ResultCallback<HttpResult<String>> callback) {
        // id becomes the orderId path segment and type becomes the usingType query parameter. For
        // example, id 42 with type 1 requests mobilePoolUsing/getDriverMobile/42?usingType=1.
        Observable<HttpResult<String>> observable = new PetBusRetrofitServiceManager().create(PetBusApi.class).getDriverPhone(id, type);
        subscribe(observable, callback);
    }
}
