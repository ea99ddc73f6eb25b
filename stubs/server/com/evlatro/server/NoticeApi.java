// Backend stand-in, message centre (pethouse-api): the notices table that likes, comments and follows
// write (msgType 1 system, 3 like, 4 comment, 5 new follower, 7 logistics), listed by type and paged,
// marked read one by one; likes and comments received with the content they were made on (a comment or
// reply, CommunityApi.addComment, notifies the one it answers). Registered from AccountApi.register.
package com.evlatro.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class NoticeApi {
    static final String API = "pethouse-api/";

    static void register(PetServer s) {
        s.route("GET", API + "msgNotify", r -> {
            String me = Store.str(r.needUser(), "id");
            List<JsonObject> rows = Store.eq(Store.eq(r.store().t("notices"), "userId", me), "msgType", r.param("msgType"));
            JsonObject page = Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : page.getAsJsonArray("list")) {
                JsonObject n = e.getAsJsonObject();
                out.add(view(r.store(), n, me));
                // a listed notice has been seen: it no longer counts as unread
                r.store().byId("notices", Store.str(n, "id")).addProperty("readFlag", 1);
            }
            page.add("list", PetServer.GSON.toJsonTree(out));
            return page;
        });
        s.route("PUT", API + "msgNotify/readMsg/{id}", r -> {
            String me = Store.str(r.needUser(), "id");
            JsonObject n = r.store().byId("notices", r.param("id"));
            if (n == null || !me.equals(Store.str(n, "userId"))) throw new PetServer.ApiError("00404", "消息不存在");
            n.addProperty("readFlag", 1);
            return "已读";
        });
        s.route("POST", API + "msgNotify/get_like_msg_page", r -> {
            String me = Store.str(r.needUser(), "id");
            List<JsonObject> used = new ArrayList<>();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : Store.eq(Store.eq(r.store().t("notices"), "userId", me), "msgType", "3")) {
                // the like that the notice tells of: same liker, on my content, made at or before the notice
                JsonObject like = Store.first(r.store().t("likes"), l -> !used.contains(l)
                        && Store.str(n, "fromUserId").equals(Store.str(l, "userId")) && me.equals(Store.str(l, "targetUserId"))
                        && Store.str(l, "createTime").compareTo(Store.str(n, "createTime")) <= 0);
                if (like == null) continue;
                used.add(like);
                JsonObject row = new JsonObject();
                row.add("msgNotify", notify(r.store(), n));
                JsonObject vo = new JsonObject();
                vo.addProperty("sourceType", Store.num(like, "sourceType"));
                vo.addProperty("userId", Store.str(like, "userId"));
                vo.add("baseVo", baseVo(r.store(), Store.num(like, "sourceType"), Store.str(like, "sourceId")));
                row.add("likeUserVo", vo);
                rows.add(row);
            }
            return page(r, rows);
        });
        s.route("POST", API + "msgNotify/get_replay_msg_page", r -> {
            String me = Store.str(r.needUser(), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : Store.eq(Store.eq(r.store().t("notices"), "userId", me), "msgType", "4")) {
                JsonObject reply = r.store().byId("replies", Store.str(n, "replyId"));
                if (reply == null) continue;
                JsonObject vo = reply.deepCopy();
                JsonObject author = r.store().byId("users", Store.str(reply, "userId"));
                vo.addProperty("userName", author == null ? "" : Store.str(author, "nickName"));
                vo.addProperty("level", reply.has("parentReplayId") ? 1 : 0);
                vo.add("baseVo", baseVo(r.store(), Store.num(reply, "sourceType"), Store.str(reply, "sourceId")));
                JsonObject row = new JsonObject();
                row.add("msgNotify", notify(r.store(), n));
                row.add("replayUserVo", vo);
                rows.add(row);
            }
            return page(r, rows);
        });
    }

    private static JsonObject page(Req r, List<JsonObject> rows) {
        JsonObject page = Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        page.addProperty("isLastPage", page.get("lastPage").getAsBoolean());
        return page;
    }

    /** A notice as MessageNoticeBean.ListBean reads it; status 1 unread, 2 read. */
    static JsonObject view(Store st, JsonObject n, String me) {
        JsonObject v = notify(st, n);
        v.addProperty("msgType", Store.num(n, "msgType"));
        v.addProperty("msgTheme", n.has("title") ? Store.str(n, "title") : Store.str(n, "content"));
        v.addProperty("createTime", Store.str(n, "createTime"));
        String from = Store.str(n, "fromUserId");
        v.addProperty("sendUserId", from);
        v.addProperty("mutualFlag", from != null && AccountApi.follows(st, me, from) ? 1 : 0);
        return v;
    }

    /** The notice part of a like or comment row (MsgNotifyBean). */
    static JsonObject notify(Store st, JsonObject n) {
        JsonObject v = new JsonObject();
        v.addProperty("id", Store.str(n, "id"));
        v.addProperty("msgContent", Store.str(n, "content"));
        v.addProperty("sendTime", Store.str(n, "createTime"));
        v.addProperty("status", Store.num(n, "readFlag") == 1 ? 2 : 1);
        JsonObject from = st.byId("users", Store.str(n, "fromUserId"));
        v.addProperty("sendUserName", from == null ? "" : Store.str(from, "nickName"));
        v.addProperty("sendUserAvatar", from == null ? "" : Store.str(from, "avatar"));
        return v;
    }

    /** The content a like or comment was made on: id, title, text, files. */
    static JsonObject baseVo(Store st, int sourceType, String sourceId) {
        JsonObject post = st.byId(CommunityApi.tableOf(sourceType), sourceId);
        JsonObject v = new JsonObject();
        if (post == null) return v;
        v.addProperty("id", Store.str(post, "id"));
        v.addProperty("title", Store.str(post, "title"));
        v.addProperty("content", Store.str(post, "content"));
        v.add("baseFileStorageList", post.has("baseFileStorageList") ? post.get("baseFileStorageList").deepCopy() : new com.google.gson.JsonArray());
        return v;
    }
}
