/*
 * Keeps one OkHttp WebSocket to a URL and forwards its events to a single IReceiveMessage on the
 * main thread through BaseApp's handler. getInstance swaps the shared instance when the URL
 * changes, and init attaches a listener and either connects or replays the stored service id. Each
 * incoming frame is checked for a CONNECT_USER reply, whose user id is kept in mallServiceId.
 * After a failure it retries every 3 seconds until connectNum reaches 3, unless activityDestroy
 * was called.
 */
package com.cjj.commonlibrary.http;

import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.model.bean.im.IMMessageBean;
import com.cjj.commonlibrary.utils.LogUtils;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 商城客服聊天的 WebSocket 连接（单例，地址带 socket-token）。
 * 连接成功后页面调 connectMall() 申请客服，服务端回 CONNECT_USER 帧给出客服 id。
 * 断开后自动重连，最多 MAX_NUM 次。
 */
public class WebSocketManager {
    private static final String TAG = "WebSocketManager";
    private static final int MAX_NUM = 3;
    private static final long RECONNECT_MILLIS = 3000;
    private static WebSocketManager instance;

    private final String url;
    /**
     * The 30-second ping interval makes OkHttp ping the server; a missing pong fails the socket,
     * which surfaces through onFailure.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();
    private WebSocket webSocket;
    private IReceiveMessage receiveMessage;
    private boolean connected;
    private boolean destroyed;
    private String mallServiceId;
    // 已重连次数
    public int connectNum = 0;

    private WebSocketManager(String url) {
        this.url = url;
    }

    /**
     * The same url returns the existing instance with its connection state; a different url first
     * runs activityDestroy on the old instance, closing its socket, then builds a new unconnected
     * one.
     */
    public static synchronized WebSocketManager getInstance(String url) {
        if (instance == null || !instance.url.equals(url)) {
            if (instance != null) {
                instance.activityDestroy();
            }
            instance = new WebSocketManager(url);
        }
        return instance;
    }

    /**
     * Sets destroyed back to false, so failures schedule retries again; when already connected it
     * opens no new socket and only posts the stored service id, if any, to the new listener.
     */
    public void init(IReceiveMessage receiveMessage) {
        this.receiveMessage = receiveMessage;
        destroyed = false;
        if (connected) {
            if (mallServiceId != null) {
                post(() -> receiveMessage.onOpenActivity(mallServiceId));
            }
        } else {
            connect();
        }
    }

    public boolean isConnect() {
        return webSocket != null && connected;
    }

    /**
     * OkHttp runs the listener callbacks on its own thread, so connected, connectNum and
     * mallServiceId change there, while listener calls are posted to the main thread.
     */
    private void connect() {
        if (isConnect()) {
            return;
        }
        Request request = new Request.Builder().url(url).build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                connected = true;
                // A successful open restores the full retry budget for the next drop.
                connectNum = 0;
                post(() -> {
                    // receiveMessage is read when the runnable runs, not when it is posted, so
                    // events that arrive after activityDestroy reach no one.
                    if (receiveMessage != null) receiveMessage.onConnectSuccess();
                });
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                rememberService(text);
                post(() -> {
                    if (receiveMessage != null) receiveMessage.onMessage(text);
                });
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                // Ignores close events from a socket that is no longer current, such as after
                // activityDestroy set webSocket to null, so a stale socket cannot clear connected
                // or call onClose.
                if (socket != webSocket) {
                    return;
                }
                connected = false;
                post(() -> {
                    if (receiveMessage != null) receiveMessage.onClose();
                });
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                LogUtils.e(TAG, "onFailure: " + t);
                connected = false;
                post(() -> {
                    if (receiveMessage != null) receiveMessage.onConnectFailed();
                });
                // Only a failure schedules a reconnect, RECONNECT_MILLIS (3000 ms) later on the
                // main handler; a clean close does not.
                if (!destroyed) {
                    BaseApp.getHandler().postDelayed(WebSocketManager.this::reconnect, RECONNECT_MILLIS);
                }
            }
        });
    }

    /**
     * Example: the first connect fails, so a retry raises connectNum to 1, then to 2 and 3 on
     * further failures; after the fourth failure this returns at connectNum 3. init calls connect
     * directly and is not limited by the count.
     */
    public void reconnect() {
        if (destroyed || isConnect() || connectNum >= MAX_NUM) {
            return;
        }
        connectNum++;
        connect();
    }

    // 申请分配商城客服
    public void connectMall() {
        // Sends a CONNECT_USER command with a fresh source id, and rememberService picks up the
        // server's reply; nothing is sent while the socket is not open.
        IMMessageBean bean = new IMMessageBean();
        bean.setCommandTypeEum("CONNECT_USER");
        bean.setSourceId(IMMessageBean.createSourceId());
        sendMessage(gson.toJson(bean));
    }

    public boolean sendMessage(String text) {
        // Returns false without sending when not connected; otherwise it returns OkHttp's send
        // result, which is false if the socket is closing or its outgoing queue is full.
        return isConnect() && webSocket.send(text);
    }

    private void rememberService(String text) {
        // Gson's RuntimeException on frames that do not fit IMMessageBean is logged and the frame
        // skipped; a CONNECT_USER frame with a null userId overwrites mallServiceId with null.
        try {
            IMMessageBean bean = gson.fromJson(text, IMMessageBean.class);
            if (bean != null && "CONNECT_USER".equals(bean.getSourceType()) && bean.getBusinessData() != null) {
                mallServiceId = bean.getBusinessData().getUserId();
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "bad frame: " + text);
        }
    }

    // 页面关闭：不再回调，断开连接
    public void activityDestroy() {
        // destroyed makes later onFailure calls skip scheduling, and makes any retry already
        // scheduled return at once; nulling webSocket makes isConnect false and onClosed ignore
        // this socket.
        destroyed = true;
        receiveMessage = null;
        connected = false;
        mallServiceId = null;
        if (webSocket != null) {
            webSocket.close(1000, "activity destroy");
            webSocket = null;
        }
    }

    private void post(Runnable runnable) {
        // Uses BaseApp's main-thread handler, so BaseApp.onCreate must have run first.
        BaseApp.getHandler().post(runnable);
    }
}
