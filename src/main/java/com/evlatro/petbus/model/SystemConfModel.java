/*
 * Implements the key-based text lookups by forwarding the key to PetBusApi, which places it in the
 * URL path. getSystemConfInfo reads SystemConf/getConf/{code} and getServerDes reads
 * serviceInfo/getConf/{code}. Each call builds its own service manager and leaves delivery to the
 * inherited subscribe.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.api.PetBusApi;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import io.reactivex.Observable;

public class SystemConfModel extends BaseModel implements SystemConfContract.ISystemConfModel {

    public static SystemConfModel newInstance() {
        return new SystemConfModel();
    }

    @Override
    public void getSystemConfInfo(String key, ResultCallback<HttpResult<String>> callback) {
        // The key is inserted as a path segment, so with key abc the request path is
        // SystemConf/getConf/abc.
        Observable<HttpResult<String>> observable = new PetBusRetrofitServiceManager().create(PetBusApi.class).getSystemConfInfo(key);
        subscribe(observable, callback);
    }

    @Override
    public void getServerDes(String key, ResultCallback<HttpResult<String>> callback) {
        Observable<HttpResult<String>> observable = new PetBusRetrofitServiceManager().create(PetBusApi.class).getServerDes(key);
        subscribe(observable, callback);
    }
}
