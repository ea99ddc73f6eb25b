/*
 * Model for refunds. It turns the parameter map into a RequestBody with the inherited
 * parseRequestBodyByJson, posts it through PayApi.refund on PayRetrofitServiceManager, and passes
 * the Observable and callback to subscribe.
 */
package com.cjj.commonlibrary.model.bean.pay;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public class RefundModel extends BaseModel implements RefundContract.IRefundModel {

    public static RefundModel newInstance() {
        return new RefundModel();
    }

    @Override
    public void refund(Map<String, Object> params, ResultCallback callback) {
        RequestBody requestBody = parseRequestBodyByJson(params);
        Observable observable = new PayRetrofitServiceManager().create(PayApi.class).refund(requestBody);
        subscribe(observable, callback);
    }

}
