// Stand-in for NetEase NIM (served 3.2.0 lacks this API; IM cloud not rebuilt): an abortable pending result.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
