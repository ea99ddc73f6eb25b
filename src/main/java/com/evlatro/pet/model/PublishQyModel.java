/*
 * Implements the Qy model. Each call becomes one request on the Api interface, and that request
 * goes with the caller's callback to the inherited subscribe. Map arguments go through
 * parseRequestBodyByJson first, while getQyDetails sends its id and paging values as separate
 * arguments. Every method builds its own AppRetrofitServiceManager, so the class keeps no state
 * between calls and their order does not matter.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class PublishQyModel extends BaseModel implements PublishQyContract.IPublishQyModel {

    /**
     * Returns a fresh instance on every call; nothing is cached or shared between instances.
     */
    public static PublishQyModel newInstance() {
        return new PublishQyModel();
    }

    @Override
    public void addQyInfo(Map<String, Object> map, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).addQyInfo(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void getQyList(Map<String, Object> map, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).getQyList(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void getQyDetails(String id, int pageIndex, int pageSize, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).getQyDetails(id, pageIndex, pageSize), callback);
    }

    @Override
    public void updateQy(Map<String, Object> map, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).updateQy(parseRequestBodyByJson(map)), callback);
    }

}
