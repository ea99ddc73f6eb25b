/*
 * Implements the reminder model. Every method creates its own AppRetrofitServiceManager, calls the
 * matching Api method and hands the request and the caller's callback to the inherited subscribe.
 * Add and update turn their maps into a body with parseRequestBodyByJson, and details and delete
 * pass the id as a plain argument. daka sends its id through parseRequestBodyByJson as well. No
 * fields are kept, so calls do not depend on each other or on their order.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class ReminderModel extends BaseModel implements ReminderContract.IReminderModel {

    /**
     * Each call returns a new model; because the class has no fields, separate instances behave
     * alike.
     */
    public static ReminderModel newInstance() {
        return new ReminderModel();
    }

    @Override
    public void getReminderList(int pageIndex, int pageSize, String petId, int status, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        // petId and status pass through unchanged alongside the paging values.
        subscribe(manager.create(Api.class).getReminderList(pageIndex, pageSize, petId, status), callback);
    }

    @Override
    public void addReminder(Map<String, Object> map, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).addReminder(parseRequestBodyByJson(map)), callback);
    }

    @Override
    public void dakaReminder(String id, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        // Unlike getReminderDetails and deleteReminder, this method gives the id to
        // parseRequestBodyByJson on its own, not inside a map, and sends the result as the request
        // argument.
        subscribe(manager.create(Api.class).dakaReminder(parseRequestBodyByJson(id)), callback);
    }

    @Override
    public void getReminderDetails(String id, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).getReminderDetails(id), callback);
    }

    @Override
    public void deleteReminder(String id, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        // The id goes to the Api as a plain argument; no body is built for a delete.
        subscribe(manager.create(Api.class).deleteReminder(id), callback);
    }

    @Override
    public void updateReminder(Map<String, Object> map, ResultCallback callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).updateReminder(parseRequestBodyByJson(map)), callback);
    }

}
