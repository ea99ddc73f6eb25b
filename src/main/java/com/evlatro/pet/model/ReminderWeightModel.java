/*
 * Implements the weight model. Each method makes a new AppRetrofitServiceManager, builds the
 * matching Api request and passes it with the callback to the inherited subscribe. Add and update
 * convert their map with parseRequestBodyByJson, while list and delete forward plain arguments.
 * There is no newInstance factory.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class ReminderWeightModel extends BaseModel implements ReminderWeightContract.IReminderWeightModel {

    @Override
    public void getWeightList(int pageIndex, int pageSize, String petId, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        // pageIndex, pageSize and petId go to the Api in this order, unchanged.
        subscribe(manager.create(Api.class).getWeightList(pageIndex, pageSize, petId), callback);
    }

    @Override
    public void addWeight(Map<String, Object> map, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).addWeight(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void deleteWeight(String id, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        // Deletion sends only the id, with no request body.
        subscribe(manager.create(Api.class).deleteWeight(id), callback);
    }

    @Override
    public void updateWeight(Map<String, Object> map, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).updateWeight(parseRequestBodyByJson(map)), callback);
    }

}
