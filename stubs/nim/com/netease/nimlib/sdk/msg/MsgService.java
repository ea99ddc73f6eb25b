// Stand-in for NetEase NIM (served 3.2.0 lacks this API; IM cloud not rebuilt): an in-process
// message store. Sent messages are kept and marked sent; queries, recent contacts and statuses are
// answered from the store; results reach callbacks on the main thread.
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";
    private static final int RES_BAD_PARAM = 414;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IMMessage> store = new ArrayList<>();

    MsgService() {
    }

    /**
     * The resend flag is ignored in this stub; in NIM it marks a retry of a message that failed to
     * send.
     */
    public InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
        if (find(message.getUuid()) == null) {
            store.add(message);
        }
        message.setStatus(MsgStatusEnum.sending);
        final Result<Void> result = new Result<>();
        main.post(() -> {
            message.setStatus(MsgStatusEnum.success);
            result.complete(ResponseCode.RES_SUCCESS, null);
        });
        return result;
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();
        for (IMMessage m : store) {
            String key = m.getSessionType() + "/" + m.getSessionId();
            if (!sessions.containsKey(key)) {
                sessions.put(key, session(m.getSessionId(), m.getSessionType()));
            }
        }
        List<RecentContact> contacts = new ArrayList<>();
        for (List<IMMessage> list : sessions.values()) {
            int unread = 0;
            for (IMMessage m : list) {
                if (m.getDirect() == MsgDirectionEnum.In && m.getStatus() == MsgStatusEnum.unread) {
                    unread++;
                }
            }
            contacts.add(new Contact(list.get(list.size() - 1), unread));
        }
        Collections.sort(contacts, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return later(contacts);
    }

    public IMMessage queryLastMessage(String account, SessionTypeEnum sessionType) {
        List<IMMessage> list = session(account, sessionType);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** No call pins a session to the top here. */
    public boolean isStickTopSession(String sessionId, SessionTypeEnum sessionType) {
        return false;
    }

    /** Up to limit messages of the anchor's session, older or newer than the anchor (which is left out). */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        List<IMMessage> list = session(anchor.getSessionId(), anchor.getSessionType());
        int pos = list.indexOf(find(anchor.getUuid()));
        int split = 0;
        while (pos < 0 && split < list.size() && list.get(split).getTime() <= anchor.getTime()) {
            split++;
        }
        List<IMMessage> picked;
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            int end = pos >= 0 ? pos : split;
            picked = new ArrayList<>(list.subList(Math.max(0, end - limit), end));
        } else {
            int start = pos >= 0 ? pos + 1 : split;
            picked = new ArrayList<>(list.subList(start, Math.min(list.size(), start + limit)));
        }
        if (!asc) {
            Collections.reverse(picked);
        }
        return later(picked);
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        for (String uuid : uuids) {
            IMMessage m = find(uuid);
            if (m != null) {
                found.add(m);
            }
        }
        return found;
    }

    /** Tells the peer the session is read up to message; there is no peer in process to tell. */
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        final Result<Void> result = new Result<>();
        final int code = sessionId == null || message == null ? RES_BAD_PARAM : ResponseCode.RES_SUCCESS;
        main.post(() -> result.complete(code, null));
        return result;
    }

    /** Opening a conversation clears its unread messages. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        for (IMMessage m : session(account, sessionType)) {
            if (m.getDirect() == MsgDirectionEnum.In && m.getStatus() == MsgStatusEnum.unread) {
                m.setStatus(MsgStatusEnum.read);
            }
        }
    }

    public void updateIMMessageStatus(IMMessage message) {
        IMMessage stored = find(message.getUuid());
        if (stored != null) {
            stored.setStatus(message.getStatus());
        }
    }

    private IMMessage find(String uuid) {
        for (IMMessage m : store) {
            if (m.getUuid().equals(uuid)) {
                return m;
            }
        }
        return null;
    }

    private List<IMMessage> session(String sessionId, SessionTypeEnum sessionType) {
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage m : store) {
            if (m.getSessionType() == sessionType && m.getSessionId() != null && m.getSessionId().equals(sessionId)) {
                list.add(m);
            }
        }
        Collections.sort(list, Comparator.comparingLong(IMMessage::getTime));
        return list;
    }

    private <T> InvocationFuture<T> later(final T value) {
        final Result<T> result = new Result<>();
        main.post(() -> result.complete(ResponseCode.RES_SUCCESS, value));
        return result;
    }

    /** A result that reaches its callback whether it is set before or after the call completes. */
    private final class Result<T> implements InvocationFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private int code;
        private T value;

        void complete(int code, T value) {
            this.code = code;
            this.value = value;
            done = true;
            deliver();
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (done) {
                main.post(this::deliver);
            }
        }

        private void deliver() {
            if (callback == null || !done) {
                return;
            }
            RequestCallback<T> cb = callback;
            callback = null;
            if (code == ResponseCode.RES_SUCCESS) {
                cb.onSuccess(value);
            } else {
                cb.onFailed(code);
            }
        }
    }

    private static final class Contact implements RecentContact {
        private final IMMessage last;
        private final int unread;

        Contact(IMMessage last, int unread) {
            this.last = last;
            this.unread = unread;
        }

        @Override
        public String getContactId() {
            return last.getSessionId();
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return last.getSessionType();
        }

        @Override
        public String getRecentMessageId() {
            return last.getUuid();
        }

        @Override
        public int getUnreadCount() {
            return unread;
        }

        @Override
        public long getTime() {
            return last.getTime();
        }
    }
}
