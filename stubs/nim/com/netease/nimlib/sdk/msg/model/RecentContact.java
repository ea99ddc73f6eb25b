// Stand-in for NetEase NIM (served 3.2.0 lacks this API; IM cloud not rebuilt): a conversation and its latest message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    String getRecentMessageId();

    int getUnreadCount();

    long getTime();
}
