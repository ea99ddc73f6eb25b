/*
 * Fetches the upload token by building a QiNiuApi service from a QiNiuRetrofitServiceManager and
 * passing the request observable to the inherited subscribe. That call delivers the outcome to the
 * caller's ResultCallback, and a new manager is built for each request.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.QiNiuRetrofitServiceManager;
import com.evlatro.pet.model.net.api.QiNiuApi;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import io.reactivex.Observable;

public class QiNiuTokenModel extends BaseModel implements QiNiuTokenContract.IQiNiuTokenModel {

    public static QiNiuTokenModel newInstance(){
        return new QiNiuTokenModel();
    }

    @Override
    public void getQiNiuToken(ResultCallback resultCallback) {
        Observable observable = new QiNiuRetrofitServiceManager()
                .create(QiNiuApi.class)
                .getQiNiuToken();

        subscribe(observable, resultCallback);
    }
}
