/*
 * Model for creating a payment order. It converts the parameter map with the inherited
 * parseRequestBodyByJson, posts it through PayApi.getPayInfo on PayRetrofitServiceManager, and
 * hands the Observable and callback to subscribe.
 */
package com.cjj.commonlibrary.model.bean.pay;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public class PayModel extends BaseModel implements PayContract.IPayModel {

    public static PayModel newInstance() {
        return new PayModel();
    }

    @Override
    public void getPayInfo(Map<String, Object> params, ResultCallback callback) {
        RequestBody requestBody = parseRequestBodyByJson(params);
        Observable observable = new PayRetrofitServiceManager().create(PayApi.class).getPayInfo(requestBody);
        subscribe(observable, callback);
    }

}
