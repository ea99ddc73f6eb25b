/*
 * Fetches the upload token through PetBusQiNiuRetrofitServiceManager rather than the general
 * PetBusRetrofitServiceManager, so the request goes to whatever base URL that manager supplies.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.api.qiniu.PetBusQiNiuApi;
import com.evlatro.petbus.model.api.qiniu.PetBusQiNiuRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import io.reactivex.Observable;

public class PetBusQiNiuModel extends BaseModel implements PetBusQiNiuContract.IPetBusQiNiuModel {

    public static PetBusQiNiuModel newInstance() {
        return new PetBusQiNiuModel();
    }

    @Override
    public void getQiNiuToken(ResultCallback<HttpResult<String>> callback) {
        // A new manager and service proxy are built on every call; the Retrofit Observable is
        // cold, so nothing is sent until the inherited subscribe attaches the callback.
        Observable<HttpResult<String>> observable = new PetBusQiNiuRetrofitServiceManager().create(PetBusQiNiuApi.class).getQiNiuToken();
        subscribe(observable, callback);
    }
}
