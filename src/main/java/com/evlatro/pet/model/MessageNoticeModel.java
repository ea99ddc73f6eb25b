/*
 * Fetches message notices by page and marks a message as read; each request uses a new Api
 * instance and is handed to subscribe with the caller's callback.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

/**
 * @dec 消息通知model
 */
public class MessageNoticeModel extends BaseModel implements MessageNoticeContract.IMessageNoticeModel {

    @Override
    public void getMessageNoticeList(int page, int pageSize, int msgType, ResultCallback callback) {
        // page, pageSize and msgType go to the Api in the order received.
        subscribe(new AppRetrofitServiceManager().create(Api.class).getMessageNoticeList(page, pageSize, msgType), callback);
    }

    @Override
    public void readMsg(String messageId, ResultCallback callback) {
        // Only the messageId is sent; per the contract, the reply reaches the view as a String.
        subscribe(new AppRetrofitServiceManager().create(Api.class).readMsg(messageId), callback);
    }
}
