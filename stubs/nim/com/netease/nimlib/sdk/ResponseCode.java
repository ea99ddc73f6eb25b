// Stand-in for NetEase NIM (served 3.2.0 lacks this API; IM cloud not rebuilt): result codes.
package com.netease.nimlib.sdk;

public final class ResponseCode {
    public static final int RES_SUCCESS = 200;
    public static final int RES_EXCEPTION = 1000;

    private ResponseCode() {
    }
}
