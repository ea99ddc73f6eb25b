/*
 * Loads one page of fans from the Api.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

/**
 * @dec 粉丝model
 */
public class FansModel extends BaseModel implements FansContract.IFansModel {


    /**
     * Plain factory that returns a separate instance on each call and caches nothing.
     */
    public static FansModel newInstance() {
        return new FansModel();
    }

    @Override
    public void getFansList(int page, int pageSize, ResultCallback callback) {
        // page and pageSize go to the Api in that order, unchanged, with no range check here.
        subscribe(new AppRetrofitServiceManager().create(Api.class).getFansList(page, pageSize), callback);
    }
}
