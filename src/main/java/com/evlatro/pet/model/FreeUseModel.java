/*
 * Issues the free-use requests: calls that take a map send it as a converted body, while calls
 * that take an id or paging values pass those values directly.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

/**
 * @des 免费使用model
 */
public class FreeUseModel extends BaseModel implements FreeUseContract.IFreeUseModel {


    /**
     * Factory that returns a new instance each time.
     */
    public static FreeUseModel newInstance() {
        return new FreeUseModel();
    }

    @Override
    public void getFreeUseList(Map<String, Object> params, ResultCallback callback) {
        // params becomes the body via parseRequestBodyByJson; applyFreeUse and getFreeUseActivity
        // use the same conversion.
        subscribe(new AppRetrofitServiceManager().create(Api.class).getFreeUseList(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void getFreeUseDetails(String id, ResultCallback callback) {
        // The id is forwarded unchanged.
        subscribe(new AppRetrofitServiceManager().create(Api.class).getFreeUseDetails(id), callback);
    }

    @Override
    public void applyFreeUse(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).applyFreeUse(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void getFreeUseUserList(String activityId, int page, int pageSize, ResultCallback callback) {
        // activityId, page and pageSize go to the Api in the order received, with no checks.
        subscribe(new AppRetrofitServiceManager().create(Api.class).getFreeUseUserList(activityId,page,pageSize), callback);
    }

    @Override
    public void getFreeUseActivity(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getFreeUseActivity(parseRequestBodyByJson(params)), callback);
    }
}
