// Stand-in for NetEase NIM (served 3.2.0 lacks this API; IM cloud not rebuilt): session type.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team
}
