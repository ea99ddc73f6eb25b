// Stand-in for NetEase NIM (served 3.2.0 lacks this API; IM cloud not rebuilt): a pending result; callbacks run on the main thread.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
