/*
 * Sends follow and unfollow requests, building a new Api instance for each request.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

/**
 * @dec 关注model
 */
public class FollowModel extends BaseModel implements FollowContract.IFollowModel {


    /**
     * Returns a new model on every call; no instance is shared.
     */
    public static FollowModel newInstance() {
        return new FollowModel();
    }

    @Override
    public void follow(String id, ResultCallback callback) {
        // The id is passed to the Api exactly as given.
        subscribe(new AppRetrofitServiceManager().create(Api.class).follow(id), callback);
    }

    @Override
    public void unFollow(String id, ResultCallback callback) {
        // Differs from follow only in the Api method called; the id is passed on unchanged.
        subscribe(new AppRetrofitServiceManager().create(Api.class).unFollow(id), callback);
    }
}
