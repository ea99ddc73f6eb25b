/*
 * Implements the reminder exception model. Each method opens a new AppRetrofitServiceManager,
 * builds the matching Api request and passes it with the callback to the inherited subscribe. Add
 * and update send their map through parseRequestBodyByJson, while list, details and delete pass
 * their ints and ids as plain arguments. There is no newInstance factory, so instances come from
 * the constructor.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class ReminderExceptionModel extends BaseModel implements ReminderExceptionContract.IReminderExceptionModel {

    @Override
    public void addReminderExceptionInfo(Map<String, Object> map, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).addReminderExceptionInfo(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void getReminderExceptionList(int pageIndex, int pageSize, String petId, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        // pageIndex, pageSize and petId keep this order in the Api call, and petId is handed on
        // unchanged, including when it is null.
        subscribe(manager.create(Api.class).getReminderExceptionList(pageIndex, pageSize, petId), callback);
    }

    @Override
    public void queryReminderExceptionDetails(String id, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).queryReminderExceptionDetails(id), callback);
    }

    @Override
    public void deleteReminderException(String id, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        // Deletion goes by id alone, with no body built for it.
        subscribe(manager.create(Api.class).deleteReminderException(id), callback);
    }

    @Override
    public void updateReminderException(Map<String, Object> map, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).updateReminderException(parseRequestBodyByJson(map)), callback);
    }

}
