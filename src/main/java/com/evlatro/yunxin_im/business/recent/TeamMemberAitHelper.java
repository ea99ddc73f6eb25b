/*
 * isAitMessage accepts only a non-null team text message with non-null content.
 * setRecentContactAited keeps contact ids in a static set that lasts as long as the process.
 */
package com.evlatro.yunxin_im.business.recent;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashSet;
import java.util.Set;

/**
 * 群聊 @ 提醒：群消息正文里带 "@" 的视为 @ 消息；有 @ 消息的最近会话记在内存里
 */
public class TeamMemberAitHelper {
    private static final Set<String> aitedContacts = new HashSet<>();

    public static boolean isAitMessage(IMMessage message) {
        return message != null
                && message.getSessionType() == SessionTypeEnum.Team
                && message.getMsgType() == MsgTypeEnum.text
                && message.getContent() != null
                && message.getContent().contains("@");
    }

    /**
     * synchronized guards the shared HashSet, and a repeated contact id is stored only once.
     */
    public static synchronized void setRecentContactAited(RecentContact recentContact, Set<IMMessage> aitMessages) {
        if (recentContact != null && aitMessages != null && !aitMessages.isEmpty()) {
            aitedContacts.add(recentContact.getContactId());
        }
    }
}
