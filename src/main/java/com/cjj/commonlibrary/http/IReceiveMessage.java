package com.cjj.commonlibrary.http;

/**
 * 客服聊天 socket 的回调（都在主线程）
 */
public interface IReceiveMessage {
    void onConnectSuccess();

    void onConnectFailed();

    void onClose();

    void onMessage(String message);

    /**
     * 页面重新打开时 socket 仍连着，直接给出已分配的客服 id
     */
    void onOpenActivity(String mallServiceId);
}
