/*
 * Implements the address model: add and update encode their map with parseRequestBodyByJson before
 * calling PetBusApi, while lookup, delete and list send their plain arguments. Every method builds
 * its own PetBusRetrofitServiceManager and gives the request and ResultCallback to the inherited
 * subscribe, so the model holds no state.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.api.PetBusApi;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class PetBusAddressModel extends BaseModel implements PetBusAddressContract.IPetBusAddressModel {

    public static PetBusAddressModel newInstance() {
        return new PetBusAddressModel();
    }

    @Override
    public void addAddress(Map<String, Object> map, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).addAddress(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void queryAddress(String addressId, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).queryAddress(addressId), callback);
    }

    @Override
    public void updateAddress(Map<String, Object> map, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).updateAddress(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void deleteAddress(String addressId, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).deleteAddress(addressId), callback);
    }

    @Override
    public void queryAddressList(int pageNum, int pageSize, ResultCallback callback) {
        // Page number and size are passed through without checks, so zero or negative values from
        // the caller are sent as they are.
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).queryAddressList(pageNum, pageSize), callback);
    }
}
