/*
 * Implements the Zr model. Each call becomes one Api request, and that request goes with the
 * caller's callback to the inherited subscribe. Map arguments pass through parseRequestBodyByJson,
 * while getZrDetails forwards its id as a plain argument. Every method builds its own
 * AppRetrofitServiceManager, so the class keeps no state between calls and their order does not
 * matter.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class PublishZrModel extends BaseModel implements PublishZrContract.IPublishZrModel {

    /**
     * Returns a fresh instance on every call; nothing is cached or shared between instances.
     */
    public static PublishZrModel newInstance() {
        return new PublishZrModel();
    }

    @Override
    public void addZrInfo(Map<String, Object> map, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).addZrInfo(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void getZrList(Map<String, Object> map, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).getZrList(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void getZrDetails(String id, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).getZrDetails(id), callback);
    }

    @Override
    public void updateZr(Map<String, Object> map, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).updateZr(parseRequestBodyByJson(map)), callback);
    }

}
