/*
 * Loads the 'my free use' list page by page.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

/**
 * @dec 我的免费使用model
 */
public class MeFreeUseModel extends BaseModel implements MeFreeUseContract.IMeFreeUseModel {

    @Override
    public void getMeFreeUseList(int pageNo, int pageSize, int type, ResultCallback callback) {
        // pageNo, pageSize and type are passed to the Api unchanged; type is not interpreted here.
        subscribe(new AppRetrofitServiceManager().create(Api.class).getMeFreeUseList(pageNo, pageSize, type), callback);
    }
}
