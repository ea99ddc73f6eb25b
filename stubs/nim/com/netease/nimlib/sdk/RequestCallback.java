// Stand-in for NetEase NIM (served 3.2.0 lacks this API; IM cloud not rebuilt): the result of an asynchronous call.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
