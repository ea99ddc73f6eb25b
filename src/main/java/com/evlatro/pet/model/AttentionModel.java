/*
 * Performs the follow-list request by passing page and pageSize to Api.getFollowList and
 * subscribing the callback through the inherited subscribe.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class AttentionModel extends BaseModel implements AttentionContract.IAttentionModel {

    /**
     * Static factory equal to calling the constructor; it adds no setup.
     */
    public static AttentionModel newInstance() {
        return new AttentionModel();
    }

    @Override
    public void getFollowList(int page, int pageSize, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getFollowList(page, pageSize), callback);
    }
}
