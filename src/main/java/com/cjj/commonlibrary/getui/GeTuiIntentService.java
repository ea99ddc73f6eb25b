/*
 * Receives callbacks from the GeTui push SDK through GTIntentService. Most callbacks only log what
 * arrived. onReceiveClientId is the one with effects: it saves the client id in GeTuiDataManager
 * and, when a login token is stored in SPDataManager, sends the id with platform code "GETUI" to
 * the server through GeTuiModel, logging the outcome reported to the ResultCallback. The service
 * itself keeps no state between callbacks.
 */
package com.cjj.commonlibrary.getui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class GeTuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int i) {
        Log.e("GTIntentService", "onReceiveServicePid -> " + "pid = " + i);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // 透传消息的处理
        byte[] payload = msg.getPayload();
        // new String(payload) decodes with the platform default charset, and it throws if the
        // payload is null.
        Log.i("GTIntentService", "onReceiveMessageData: " + new String(payload));
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientId);
        // The id is saved before the token check, so it is kept even when no user is logged in and
        // nothing is sent.
        GeTuiDataManager.getInstance().setGeTuiCid(clientId);
        String token = SPDataManager.getInstance().getToken();
        // Without a stored token the upload is skipped entirely.
        if (TextUtils.isEmpty(token)) return;

        Map<String, Object> map = new HashMap<>();
        map.put("clientId", clientId);
        map.put("platformCode", "GETUI");
        // Success, failure and disposal are only logged; a failed upload is not retried in this
        // method.
        GeTuiModel.getInstance().sendGeTuiCid(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + "success");
            }

            @Override
            public void onFail(String message) {
                Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + "fail");
            }

            @Override
            public void onDisposable(Disposable d) {
                Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + "disposable");
            }
        });
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        Log.e("GTIntentService", "onReceiveOnlineState -> " + "online = " + b);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Log.e("GTIntentService", "onReceiveCommandResult -> " + "GTCmdMessage = ");
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.e("GTIntentService", "onNotificationMessageArrived -> " + "GTNotificationMessage = ");
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.e("GTIntentService", "onNotificationMessageClicked -> " + "GTNotificationMessage = ");
        gtNotificationMessage.getContent();
    }
}
