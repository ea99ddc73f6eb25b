/*
 * Model for third-party account requests: the open-id lookup, the login state value and the login
 * callback. Each method builds a PayApi call on a new WXRetrofitServiceManager and passes it to
 * the inherited subscribe with the caller's callback.
 */
package com.cjj.commonlibrary.model.bean.pay;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import io.reactivex.Observable;

public class WXModel extends BaseModel {

    public static WXModel newInstance() {
        return new WXModel();
    }

    /**
     * The oauthType value is sent as the query parameter declared on PayApi.queryWxOpenId.
     */
    public void queryWxOpenId(String oauthType, ResultCallback callback) {
        Observable observable = new WXRetrofitServiceManager().create(PayApi.class).queryWxOpenId(oauthType);
        subscribe(observable, callback);
    }

    public void getOtherLoginParams(ResultCallback callback) {
        Observable observable = new WXRetrofitServiceManager().create(PayApi.class).getOtherLoginParams();
        subscribe(observable, callback);
    }

    /**
     * The Observable emits a raw ResponseBody instead of an HttpResult, so the callback receives
     * an unwrapped body.
     */
    public void OtherLoginCallback(String type, String code, String state, ResultCallback callback) {
        Observable observable = new WXRetrofitServiceManager().create(PayApi.class).OtherLoginCallback(type, code, state);
        subscribe(observable, callback);
    }
}
