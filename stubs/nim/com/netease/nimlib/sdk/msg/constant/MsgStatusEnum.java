// Stand-in for NetEase NIM (served 3.2.0 lacks this API; IM cloud not rebuilt): message status.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail, read, unread
}
