package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

/**
 * Each call builds a fresh Api instance from a new AppRetrofitServiceManager, then hands the
 * request and the callback to subscribe.
 */
public class AccountBookModel extends BaseModel implements AccountBookContract.IAccountBookModel {
    @Override
    public void addAccountBook(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).addAccountBook(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void getAccountBookTb(String accountId, String date, String token, int randomSeed, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getAccountBookTb(accountId, date, token, randomSeed), callback);
    }

    @Override
    public void getAccountBookList(String accountId, String date, String token, int randomSeed, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getAccountBookList(accountId, date, token, randomSeed), callback);
    }

    @Override
    public void deleteAccountBook(String id, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).deleteAccountBook(id), callback);
    }
}
