/*
 * Fetches one FAQ entry's details by id through the Api interface.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

/**
 * @dec 常见问题详情model
 */
public class FAQDetailsModel extends BaseModel implements FAQDetailsContract.IFAQDetailsModel {

    @Override
    public void getFAQDetails(String id, ResultCallback callback) {
        // A new AppRetrofitServiceManager builds the Api on every call; the id goes into the
        // request unchanged, and the inherited subscribe receives the callback.
        subscribe(new AppRetrofitServiceManager().create(Api.class).getFAQDetails(id), callback);
    }
}
