/*
 * Implements the Xc model. Each call becomes one request on the Api interface, and that request
 * goes with the caller's callback to the inherited subscribe. Map arguments go through
 * parseRequestBodyByJson first, while getXcDetails sends its id and paging values as separate
 * arguments. Every method builds its own AppRetrofitServiceManager, so the class keeps no state
 * between calls and their order does not matter.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class PublishXcModel extends BaseModel implements PublishXcContract.IPublishXcModel {

    /**
     * Returns a fresh instance on every call; nothing is cached or shared between instances.
     */
    public static PublishXcModel newInstance() {
        return new PublishXcModel();
    }

    @Override
    public void addXcInfo(Map<String, Object> map, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).addXcInfo(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void getXcList(Map<String, Object> map, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).getXcList(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void getXcDetails(String id, int pageIndex, int pageSize, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).getXcDetails(id, pageIndex, pageSize), callback);
    }

    @Override
    public void updateXc(Map<String, Object> map, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).updateXc(parseRequestBodyByJson(map)), callback);
    }

}
