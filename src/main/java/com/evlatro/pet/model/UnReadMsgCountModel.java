/*
 * Fetches the unread message count through Api.getUnReadMsgCount, handing the call and callback to
 * subscribe. Unlike the other models it implements no contract interface.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

/**
 * @dec 未读消息数量model
 */
public class UnReadMsgCountModel extends BaseModel {

    /**
     * Each call returns a new instance.
     */
    public static UnReadMsgCountModel newInstance() {
        return new UnReadMsgCountModel();
    }

    public void getUnReadMsgCount(ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getUnReadMsgCount(), callback);
    }
}
