// Stand-in for NetEase NIM (served 3.2.0 lacks this API; IM cloud not rebuilt): an event observer.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
