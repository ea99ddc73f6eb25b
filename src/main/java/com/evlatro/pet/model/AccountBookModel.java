/*
 * Implements the account-book model by turning each call into one request on the Api service and
 * handing that request, with the caller's callback, to the inherited subscribe. Each method builds
 * a new AppRetrofitServiceManager and Api instance, so no state is kept between calls.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class AccountBookModel extends BaseModel implements AccountBookContract.IAccountBookModel {
    @Override
    public void addAccountBook(Map<String, Object> params, ResultCallback callback) {
        // The params map goes through parseRequestBodyByJson first, while the other three methods
        // pass plain values straight to Api.
        subscribe(new AppRetrofitServiceManager().create(Api.class).addAccountBook(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void getAccountBookTb(String startTime, String endTime, String petId, int type, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getAccountBookTb(startTime, endTime, petId, type), callback);
    }

    @Override
    public void getAccountBookList(String yearStr, String monthStr, String petId, int type, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getAccountBookList(yearStr, monthStr, petId, type), callback);
    }

    @Override
    public void deleteAccountBook(String id, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).deleteAccountBook(id), callback);
    }
}
