// Backend stand-in, store chat (IMApi over CJJ_IM_URL and CJJ_NET_URL, and the websocket).
// Websocket protocol (JSON text frames, the fields of the app's IMMessageBean):
//  client {"commandTypeEum":"SEND_DATA","sourceType":"NORMAL_MSG","msgContentType":1,"sourceId":s,
//          "businessData":{"receiveUserType":2,"receiveUserId":id,"content":...}}
//    -> sender gets {"sourceType":"MSG_RECEIVE_ACK","sourceId":s,"businessData":{"uniqueId":<stored id>}}
//    -> receiver gets {"sourceType":"NORMAL_MSG","msgContentType":..,"sourceId":<stored id>,
//          "businessData":{"sendUserId","sendUserType","content","sendTime"}}
//  client {"commandTypeEum":"MSG_ACK","sourceId":<id>,"businessData":{"sendUserId":id}} marks that
//    sender's messages up to <id> read and tells the sender {"sourceType":"MSG_ACK","sourceId":<id>}
//  client "HEARTBEAT" -> {"sourceType":"HEARTBEAT"}; any other command (e.g. connecting to the mall
//    service) -> {"sourceType":"CONNECT_USER","businessData":{"userId":<service user id>}}
// The service account (seed config serviceUserId) answers with config autoReply, if set.
package com.evlatro.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class ImApi {

    static void register(PetServer s) {
        String im = "pethouse-communication/";
        s.route("GET", im + "imFriendMsg/get_msg", ImApi::records);
        s.route("GET", im + "imFriendMsg/unread_msg_num", r -> {
            String me = Store.str(r.needUser(), "id");
            return Store.where(r.store().t("imMessages"), m -> me.equals(Store.str(m, "toUserId")) && Store.num(m, "status") == 1).size();
        });
        s.route("GET", im + "imFriends", r -> {
            String me = Store.str(r.needUser(), "id");
            List<JsonObject> friends = new ArrayList<>();
            for (JsonObject m : r.store().t("imMessages")) {
                String other = me.equals(Store.str(m, "fromUserId")) ? Store.str(m, "toUserId")
                        : me.equals(Store.str(m, "toUserId")) ? Store.str(m, "fromUserId") : null;
                if (other == null || Store.first(friends, f -> other.equals(Store.str(f, "friendsId"))) != null) continue;
                JsonObject u = r.store().byId("users", other);
                JsonObject f = new JsonObject();
                f.addProperty("friendsId", other);
                f.addProperty("nickName", u == null ? "" : Store.str(u, "nickName"));
                f.addProperty("avatar", u == null ? "" : Store.str(u, "avatar"));
                List<JsonObject> conv = conversation(r.store(), me, other);
                JsonObject last = conv.get(conv.size() - 1);
                f.addProperty("lastMsg", Store.str(last, "msgContent"));
                f.addProperty("lastTime", Store.str(last, "createTime"));
                f.addProperty("unreadNum", Store.where(conv, c -> me.equals(Store.str(c, "toUserId")) && Store.num(c, "status") == 1).size());
                friends.add(f);
            }
            return Store.page(friends, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });
        s.route("GET", "pethouse-api/im/getOtherToken/{id}", r -> {
            r.needUser();
            JsonObject u = r.store().byId("users", r.param("id"));
            if (u == null) throw new PetServer.ApiError("40004", "用户不存在");
            JsonObject o = new JsonObject();
            o.addProperty("accid", Store.str(u, "accid"));
            o.addProperty("token", "im-" + Store.str(u, "uuid"));
            return o;
        });
    }

    /** Messages between two users, oldest first. */
    static List<JsonObject> conversation(Store st, String a, String b) {
        List<JsonObject> out = Store.where(st.t("imMessages"), m -> (a.equals(Store.str(m, "fromUserId")) && b.equals(Store.str(m, "toUserId")))
                || (b.equals(Store.str(m, "fromUserId")) && a.equals(Store.str(m, "toUserId"))));
        return Store.sortBy(out, "id", true);
    }

    /** loadMethod 1 = the newest page; 2 = the page before currentMinMsgId. */
    private static Object records(Req r) {
        String me = Store.str(r.needUser(), "id");
        List<JsonObject> conv = conversation(r.store(), me, r.require("friendsId"));
        int size = r.intParam("pageSize", 10);
        long min = (long) r.intParam("currentMinMsgId", 0);
        if (r.intParam("loadMethod", 1) == 2 && min > 0) conv = Store.where(conv, m -> Store.num(m, "id") < min);
        List<JsonObject> page = conv.subList(Math.max(0, conv.size() - size), conv.size());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : page) {
            JsonObject v = m.deepCopy();
            boolean mine = me.equals(Store.str(m, "fromUserId"));
            v.addProperty("itemType", (mine ? 100 : 0) + Store.num(m, "msgType"));
            list.add(v);
        }
        JsonObject o = new JsonObject();
        o.add("list", Store.array(list));
        o.addProperty("total", conv.size());
        return o;
    }

    static void onText(PetServer server, WsServer ws, WsServer.Conn conn, String text) {
        Store st = server.store;
        JsonObject in;
        try {
            in = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            if (text.trim().equalsIgnoreCase("ping") || text.trim().equalsIgnoreCase("HEARTBEAT")) {
                conn.send("{\"sourceType\":\"HEARTBEAT\"}");
            } else {
                conn.send(error("无法解析的消息"));
            }
            return;
        }
        String cmd = Store.str(in, "commandTypeEum");
        JsonObject biz = in.has("businessData") && in.get("businessData").isJsonObject() ? in.getAsJsonObject("businessData") : new JsonObject();
        if ("SEND_DATA".equals(cmd)) {
            String to = Store.str(biz, "receiveUserId");
            if (to == null || st.byId("users", to) == null) {
                conn.send(error("接收人不存在"));
                return;
            }
            JsonObject m = store(st, conn.userId, 1, to, Store.num(biz, "receiveUserType"), Store.str(biz, "content"), Store.num(in, "msgContentType"));
            JsonObject ack = new JsonObject();
            ack.addProperty("sourceType", "MSG_RECEIVE_ACK");
            ack.addProperty("sourceId", Store.str(in, "sourceId"));
            JsonObject ab = new JsonObject();
            ab.addProperty("uniqueId", Store.str(m, "id"));
            ack.add("businessData", ab);
            conn.send(PetServer.GSON.toJson(ack));
            deliver(ws, m);
            String reply = Store.str(st.config, "autoReply");
            if (to.equals(Store.str(st.config, "serviceUserId")) && reply != null) {
                deliver(ws, store(st, to, 2, conn.userId, 1, String.format(reply, Store.str(biz, "content")), 1));
            }
        } else if ("MSG_ACK".equals(cmd)) {
            String from = Store.str(biz, "sendUserId");
            long upTo = Store.num(in, "sourceId");
            for (JsonObject m : st.t("imMessages")) {
                if (conn.userId.equals(Store.str(m, "toUserId")) && from != null && from.equals(Store.str(m, "fromUserId"))
                        && Store.num(m, "id") <= upTo) {
                    m.addProperty("status", 2);
                }
            }
            if (from != null) {
                for (WsServer.Conn c : ws.of(from)) c.send("{\"sourceType\":\"MSG_ACK\",\"sourceId\":\"" + upTo + "\"}");
            }
        } else if ("HEARTBEAT".equals(cmd)) {
            conn.send("{\"sourceType\":\"HEARTBEAT\"}");
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("sourceType", "CONNECT_USER");
            JsonObject b = new JsonObject();
            b.addProperty("userId", Store.str(st.config, "serviceUserId"));
            o.add("businessData", b);
            conn.send(PetServer.GSON.toJson(o));
        }
    }

    private static JsonObject store(Store st, String from, int fromType, String to, int toType, String content, int type) {
        JsonObject m = new JsonObject();
        m.addProperty("fromUserId", from);
        m.addProperty("fromUserType", fromType);
        m.addProperty("toUserId", to);
        m.addProperty("toUserType", toType == 0 ? 2 : toType);
        m.addProperty("msgContent", content == null ? "" : content);
        m.addProperty("msgType", type == 0 ? 1 : type);
        m.addProperty("status", 1);
        st.insert("imMessages", m);
        return m;
    }

    private static void deliver(WsServer ws, JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("commandTypeEum", "SEND_DATA");
        o.addProperty("sourceType", "NORMAL_MSG");
        o.addProperty("msgType", 3);
        o.addProperty("msgContentType", Store.num(m, "msgType"));
        o.addProperty("sourceId", Store.str(m, "id"));
        JsonObject b = new JsonObject();
        b.addProperty("sendUserId", Store.str(m, "fromUserId"));
        b.addProperty("sendUserType", Store.num(m, "fromUserType"));
        b.addProperty("receiveUserId", Store.str(m, "toUserId"));
        b.addProperty("content", Store.str(m, "msgContent"));
        b.addProperty("sendTime", Store.str(m, "createTime"));
        o.add("businessData", b);
        String text = PetServer.GSON.toJson(o);
        for (WsServer.Conn c : ws.of(Store.str(m, "toUserId"))) c.send(text);
    }

    private static String error(String msg) {
        return "{\"sourceType\":\"ERROR_REQ\",\"businessData\":{\"errorMsg\":\"" + msg + "\"}}";
    }
}
