/*
 * Model for the IM token request. It creates an IMApi call through IMRetrofitServiceManager and
 * passes the Observable and the caller's ResultCallback to the inherited subscribe.
 */
package com.cjj.commonlibrary.model.bean.im;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import io.reactivex.Observable;

public class IMModel extends BaseModel implements IMContract.IIMModel {

    /**
     * Returns a fresh instance on each call; no instance is shared between callers.
     */
    public static IMModel newInstance() {
        return new IMModel();
    }

    @Override
    public void getIMToken(String id, ResultCallback callback) {
        Observable<HttpResult<IMTokenBean>> observable = new IMRetrofitServiceManager().create(IMApi.class).getIMToken(id);
        subscribe(observable, callback);
    }

}
