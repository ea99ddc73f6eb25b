/*
 * Fetches the list by converting the parameter map with parseRequestBodyByJson, calling
 * Api.getDynamicList and subscribing the callback.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class DyNamicModel extends BaseModel implements DyNamicContract.IDyNamicModel {

    /**
     * Static factory equal to the constructor; instances keep no state.
     */
    public static DyNamicModel newInstance() {
        return new DyNamicModel();
    }
    
    @Override
    public void getDynamicList(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getDynamicList(parseRequestBodyByJson(params)), callback);
    }
}
