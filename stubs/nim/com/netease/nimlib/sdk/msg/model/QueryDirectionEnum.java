// Stand-in for NetEase NIM (served 3.2.0 lacks this API; IM cloud not rebuilt): paging direction from an anchor message.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
