/*
 * Implements the dictionary lookup by passing the type string unchanged to Api.getDictionaryList
 * and subscribing the caller's callback to that request.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class DictionaryModel extends BaseModel implements DictionaryContract.IDictionaryModel {
    @Override
    public void getDictionaryList(String type, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getDictionaryList(type), callback);
    }
}
