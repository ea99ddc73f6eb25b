/*
 * Loads the 'my like' list page by page.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

/**
 * @dec 我的喜欢model
 */
public class MeLikeModel extends BaseModel implements MeLikeContract.IMeLikeModel {

    @Override
    public void getMeLikeList(int pageNo, int pageSize, int type, ResultCallback callback) {
        // pageNo, pageSize and type go straight to the Api; nothing is checked or transformed
        // before subscribe.
        subscribe(new AppRetrofitServiceManager().create(Api.class).getMeLikeList(pageNo, pageSize, type), callback);
    }
}
