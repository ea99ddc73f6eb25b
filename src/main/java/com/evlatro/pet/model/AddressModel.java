/*
 * Issues the address requests for a user: paged lookup, add, edit and delete, each sent through a
 * fresh Api service and handed with its callback to the inherited subscribe. Unlike the other
 * models here it implements no contract interface, so callers use the class directly.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class AddressModel extends BaseModel {
    
    public void getAddressInfo(int page, int pageSize, String userId, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getAddressInfo(page, pageSize, userId), callback);
    }

    /**
     * Add and edit both convert their map with parseRequestBodyByJson; delete sends only the
     * addId.
     */
    public void addAddressInfo(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).addAddressInfo(parseRequestBodyByJson(params)), callback);
    }

    public void editAddressInfo(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).editAddressInfo(parseRequestBodyByJson(params)), callback);
    }

    public void deleteAddressInfo(String addId, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).deleteAddressInfo(addId), callback);
    }
}
