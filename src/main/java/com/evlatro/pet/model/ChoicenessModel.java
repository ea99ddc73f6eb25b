/*
 * Fetches the list by converting the parameter map with parseRequestBodyByJson, calling
 * Api.getChoicenessList and subscribing the callback.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class ChoicenessModel extends BaseModel implements ChoicenessContract.IChoicenessModel {

    /**
     * Static factory equal to new ChoicenessModel(); it performs no setup.
     */
    public static ChoicenessModel newInstance() {
        return new ChoicenessModel();
    }

    @Override
    public void getChoicenessList(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getChoicenessList(parseRequestBodyByJson(params)), callback);
    }
}
