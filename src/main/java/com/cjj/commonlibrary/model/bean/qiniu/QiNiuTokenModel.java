/*
 * Fires the token request and hands its result to the caller's callback.
 */
package com.cjj.commonlibrary.model.bean.qiniu;

import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

/**
 * qiniu--Token Model
 */

public class QiNiuTokenModel extends BaseModel implements QiNiuTokenContract.IQiNiuTokenModel{

    public static QiNiuTokenModel newInstance() {
        return new QiNiuTokenModel();
    }

    @Override
    public void getQiNiuToken(ResultCallback qiNiuCallback) {

        // Each call builds the QiNiuApi proxy through a new AppRetrofitServiceManager, and the
        // inherited subscribe attaches the callback.
        subscribe(new AppRetrofitServiceManager().create(QiNiuApi.class).getQiNiuToken(), qiNiuCallback);
    }
}
