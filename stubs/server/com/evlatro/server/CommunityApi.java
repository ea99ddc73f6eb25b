// Backend stand-in, community (pethouse-api): banners, dictionaries, the home feeds (posts, Q&A,
// breeding, transfer, lost-pet, featured, followed users' posts), likes, follows, recommended users,
// unread notice counts. Posts live in one table per kind; author name/avatar, like and reply counts
// and the viewer's like state are worked out on each read.
package com.evlatro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CommunityApi {
    static final String API = "pethouse-api/";
    /** sourceType -> table, path of its list endpoint */
    static final String[][] KINDS = {
            {"1", "trends", "communityTrend"}, {"2", "qas", "communityQa"}, {"11", "breedings", "communityBreeding"},
            {"12", "searches", "communitySearch"}, {"13", "transfers", "communityTransfer"}};

    static void register(PetServer s) {
        s.route("GET", API + "cmsBanner", r -> {
            List<JsonObject> rows = Store.eq(Store.eq(r.store().t("banners"), "status", r.param("status")), "location", r.param("location"));
            return Store.page(Store.sortBy(rows, "sort", true), r.intParam("pageNo", 1), r.intParam("pageSize", 10), "list");
        });
        s.route("GET", API + "baseDictData/getByType/{type}",
                r -> Store.array(Store.sortBy(Store.eq(r.store().t("dicts"), "dictType", r.param("type")), "dictSort", true)));
        for (String[] k : KINDS) {
            s.route("POST", API + k[2] + "/query_list", r -> posts(r, k[1], Integer.parseInt(k[0]), r.store().t(k[1])));
        }
        s.route("POST", API + "communityTrend/query_follow_page", r -> {
            Set<String> ids = new HashSet<>(r.params("followUserIds"));
            if (ids.isEmpty()) {
                String me = viewer(r);
                for (JsonObject f : Store.eq(r.store().t("follows"), "userId", me)) ids.add(Store.str(f, "targetUserId"));
            }
            return posts(r, "trends", 1, Store.where(r.store().t("trends"), t -> ids.contains(Store.str(t, "userId"))));
        });
        for (String[] k : KINDS) {
            int type = Integer.parseInt(k[0]);
            s.route(type == 13 ? "GET" : "POST", API + k[2] + "/detail/{id}", r -> detail(r, type));
            s.route("DELETE", API + k[2] + "/{id}", r -> deletePost(r, type));
        }
        s.route("POST", API + "communityReplay/get_page_list", CommunityApi::comments);
        s.route("POST", API + "communityReplay/get_sub_page_list", r -> {
            // the replies after the ones shown with their comment, pages counted from 0
            List<JsonObject> rows = subReplies(r.store(), r.require("parentReplayId"));
            rows = rows.subList(Math.min(SUB_INLINE, rows.size()), rows.size());
            JsonObject page = Store.page(rows, r.intParam("pageNo", 0) + 1, r.intParam("pageSize", 10), "list");
            for (JsonElement e : page.getAsJsonArray("list")) replyView(r.store(), e.getAsJsonObject());
            return page;
        });
        s.route("POST", API + "communityReplay/add", CommunityApi::addComment);
        s.route("DELETE", API + "communityReplay/{id}", r -> {
            String me = Store.str(r.needUser(), "id");
            JsonObject c = r.store().byId("replies", r.require("id"));
            if (c == null) throw new PetServer.ApiError("00404", "评论不存在");
            if (!me.equals(Store.str(c, "userId"))) throw new PetServer.ApiError("00403", "只能删除自己的评论");
            String id = Store.str(c, "id");
            r.store().t("replies").removeIf(x -> id.equals(Store.str(x, "id")) || id.equals(Store.str(x, "parentReplayId")));
            return "删除成功";
        });
        s.route("GET", API + "userInfo/myFollower", r -> {
            String me = Store.str(r.needUser(), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : Store.eq(r.store().t("follows"), "targetUserId", me)) {
                JsonObject u = r.store().byId("users", Store.str(f, "userId"));
                if (u == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("followerUserId", Store.str(u, "id"));
                o.addProperty("nickName", Store.str(u, "nickName"));
                o.addProperty("avatar", Store.str(u, "avatar"));
                o.addProperty("createTime", Store.str(f, "createTime"));
                o.addProperty("mutualFlag", AccountApi.follows(r.store(), me, Store.str(u, "id")) ? 1 : 2); // 1 followed back
                rows.add(o);
            }
            return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });
        s.route("POST", API + "communityFeatured/query_list", CommunityApi::featured);
        s.route("POST", API + "communityLike/like", r -> like(r, true));
        s.route("POST", API + "communityLike/unlike", r -> like(r, false));
        s.route("GET", API + "userInfo/recommendList", r -> {
            String me = r.userId();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : r.store().t("users")) {
                String id = Store.str(u, "id");
                if (id.equals(me) || "service".equals(Store.str(u, "role")) || (me != null && AccountApi.follows(r.store(), me, id))) continue;
                JsonObject v = AccountApi.view(r.store(), u, false);
                v.addProperty("mutualFlag", 2); // 1 followed by the viewer, 2 not (those followed are left out)
                rows.add(v);
            }
            return Store.page(Store.sortBy(rows, "followerNum", false), r.intParam("pageNo", 1), r.intParam("pageSize", 10), "list");
        });
        s.route("GET", API + "userInfo/myFollow", r -> {
            String me = Store.str(r.needUser(), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : Store.eq(r.store().t("follows"), "userId", me)) {
                JsonObject u = r.store().byId("users", Store.str(f, "targetUserId"));
                if (u == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("followUserId", Store.str(u, "id"));
                o.addProperty("nickName", Store.str(u, "nickName"));
                o.addProperty("avatar", Store.str(u, "avatar"));
                o.addProperty("createTime", Store.str(f, "createTime"));
                o.addProperty("isFollow", 1); // 1 followed, 2 not: every row here is followed
                rows.add(o);
            }
            return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });
        s.route("PUT", API + "userInfo/follow", r -> {
            String me = Store.str(r.needUser(), "id");
            String target = r.require("targetUserId");
            if (r.store().byId("users", target) == null || target.equals(me)) throw new PetServer.ApiError("00404", "用户不存在");
            if (!AccountApi.follows(r.store(), me, target)) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", me);
                f.addProperty("targetUserId", target);
                r.store().insert("follows", f);
                notice(r.store(), target, 5, me, "关注了你");
            }
            return "关注成功";
        });
        s.route("DELETE", API + "userInfo/unFollow", r -> {
            String me = Store.str(r.needUser(), "id");
            String target = r.require("targetUserId");
            r.store().t("follows").removeIf(f -> me.equals(Store.str(f, "userId")) && target.equals(Store.str(f, "targetUserId")));
            return "已取消关注";
        });
        s.route("GET", API + "msgNotify/getGroupNoReadNum", r -> {
            String me = Store.str(r.needUser(), "id");
            Map<Integer, Integer> counts = new TreeMap<>();
            for (JsonObject n : Store.eq(Store.eq(r.store().t("notices"), "userId", me), "readFlag", "0")) {
                counts.merge(Store.num(n, "msgType"), 1, Integer::sum);
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("msgType", e.getKey());
                o.addProperty("countNum", e.getValue());
                out.add(o);
            }
            return out;
        });
    }

    /** The viewer: viewUserId if sent, else the signed-in user, else null. */
    static String viewer(Req r) {
        return r.param("viewUserId") != null ? r.param("viewUserId") : r.userId();
    }

    /** Filters (status, petType, userId, keyWord), orders (top, same city, newest) and pages posts. */
    static JsonObject posts(Req r, String table, int sourceType, List<JsonObject> rows) {
        rows = Store.eq(rows, "status", r.param("status"));
        rows = Store.eq(rows, "petType", r.param("petType"));
        rows = Store.eq(rows, "userId", r.param("userId"));
        rows = Store.like(rows, r.param("keyWord"), "content", "title");
        String city = r.param("cityId");
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.<JsonObject>comparingInt(p -> -Store.num(p, "top"))
                .thenComparingInt(p -> city != null && city.equals(Store.str(p, "cityId")) ? 0 : 1)
                .thenComparing(p -> Store.str(p, "createTime"), Comparator.reverseOrder()));
        JsonObject page = Store.page(sorted, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        String viewer = viewer(r);
        for (JsonElement e : page.getAsJsonArray("list")) decorate(r.store(), e.getAsJsonObject(), sourceType, viewer);
        return page;
    }

    static void decorate(Store st, JsonObject p, int sourceType, String viewer) {
        JsonObject u = st.byId("users", Store.str(p, "userId"));
        p.addProperty("userName", u == null ? "" : Store.str(u, "nickName"));
        p.addProperty("userAvatar", u == null ? "" : Store.str(u, "avatar"));
        String id = Store.str(p, "id");
        List<JsonObject> likes = Store.where(st.t("likes"), l -> id.equals(Store.str(l, "sourceId")) && Store.num(l, "sourceType") == sourceType);
        p.addProperty("likeNum", likes.size());
        p.addProperty("likeType", viewer != null && Store.first(likes, l -> viewer.equals(Store.str(l, "userId"))) != null ? 2 : 1);
        p.addProperty("replayNum", Store.where(st.t("replies"), c -> id.equals(Store.str(c, "sourceId")) && Store.num(c, "sourceType") == sourceType).size());
        p.addProperty("publishTime", Store.str(p, "createTime"));
        if (!p.has("sourceType")) p.addProperty("sourceType", sourceType);
        if (!p.has("sourceId")) p.addProperty("sourceId", id);
        if (!p.has("baseFileStorageList")) p.add("baseFileStorageList", new JsonArray());
        if (sourceType == 12 && !p.has("rewardAmount")) p.add("rewardAmount", com.google.gson.JsonParser.parseString("{\"amount\": \"0.00\", \"cent\": 0}")); // a lost-pet notice without a reward
        if (p.has("petAge")) p.addProperty("petAge", months(Store.str(p, "petAge")));
        JsonObject pet = st.byId("pets", Store.str(p, "petId"));
        if (pet != null) p.add("petInfo", PetApi.view(pet));
    }

    /** How many replies of a comment come with it in the comment list; the rest come page by page. */
    static final int SUB_INLINE = 2;

    /** One post with its author's follow state for the viewer (1 not followed, 2 followed) and shown labels. */
    private static Object detail(Req r, int type) {
        JsonObject p = r.store().byId(tableOf(type), r.require("id"));
        if (p == null) throw new PetServer.ApiError("00404", "内容不存在或已删除");
        String viewer = r.userId();
        JsonObject v = p.deepCopy();
        decorate(r.store(), v, type, viewer);
        String author = Store.str(p, "userId");
        int follow = viewer != null && author != null && AccountApi.follows(r.store(), viewer, author) ? 2 : 1;
        v.addProperty("isFollow", follow);
        v.addProperty("followType", follow);
        v.add("lableApplyVos", Store.array(Store.eq(Store.eq(Store.eq(r.store().t("userLabels"), "userId", author), "isShow", "1"), "status", "2")));
        return v;
    }

    /** Deletes the signed-in user's own post, with its likes, comments and featured picks. */
    private static Object deletePost(Req r, int type) {
        String me = Store.str(r.needUser(), "id");
        String id = r.require("id");
        JsonObject p = r.store().byId(tableOf(type), id);
        if (p == null) throw new PetServer.ApiError("00404", "内容不存在或已删除");
        if (!me.equals(Store.str(p, "userId"))) throw new PetServer.ApiError("00403", "只能删除自己发布的内容");
        r.store().delete(tableOf(type), id);
        for (String t : new String[]{"likes", "replies", "featured"}) {
            r.store().t(t).removeIf(x -> id.equals(Store.str(x, "sourceId")) && Store.num(x, "sourceType") == type);
        }
        return "删除成功";
    }

    /** Top-level comments of a post, newest first, each with its first replies (isLoadSubReplay 2). */
    private static Object comments(Req r) {
        String sourceId = r.require("sourceId");
        int type = r.intParam("sourceType", 1);
        List<JsonObject> rows = Store.where(r.store().t("replies"), c -> sourceId.equals(Store.str(c, "sourceId"))
                && Store.num(c, "sourceType") == type && Store.str(c, "parentReplayId") == null);
        rows.sort(Comparator.comparing((JsonObject c) -> Store.str(c, "createTime")).reversed());
        JsonObject page = Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject c = e.getAsJsonObject();
            replyView(r.store(), c);
            if (r.intParam("isLoadSubReplay", 1) == 2) {
                JsonObject sub = Store.page(subReplies(r.store(), Store.str(c, "id")), 1, SUB_INLINE, "list");
                for (JsonElement x : sub.getAsJsonArray("list")) replyView(r.store(), x.getAsJsonObject());
                c.add("replayVoPageInfo", sub);
            }
        }
        return page;
    }

    /** Replies in a comment's thread, oldest first. */
    static List<JsonObject> subReplies(Store st, String parentReplayId) {
        List<JsonObject> rows = Store.eq(st.t("replies"), "parentReplayId", parentReplayId);
        rows.sort(Comparator.comparing((JsonObject c) -> Store.str(c, "createTime")).thenComparing(c -> Store.num(c, "id")));
        return rows;
    }

    /** Names and avatars of a comment's author, the comment it answers and its thread's first comment. */
    static void replyView(Store st, JsonObject c) {
        String[][] who = {{"userId", "userName", "avatar"}, {"replayUserId", "replayUserName", "replayAvatar"},
                {"parentReplayUserId", "parentReplayUserName", "parentReplayAvatar"}};
        for (String[] w : who) {
            JsonObject u = st.byId("users", Store.str(c, w[0]));
            if (u == null) continue;
            c.addProperty(w[1], Store.str(u, "nickName"));
            c.addProperty(w[2], Store.str(u, "avatar"));
        }
    }

    /** A comment on a post (a top-level one), or a reply in a comment's thread (parentReplayId, replayId). */
    private static Object addComment(Req r) {
        String me = Store.str(r.needUser(), "id");
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) throw new PetServer.ApiError("00001", "评论内容不能为空");
        int type = r.intParam("sourceType", 1);
        String table = tableOf(type);
        JsonObject post = table == null ? null : r.store().byId(table, r.require("sourceId"));
        if (post == null) throw new PetServer.ApiError("00404", "内容不存在或已删除");
        JsonObject c = new JsonObject();
        c.addProperty("userId", me);
        c.addProperty("sourceId", Store.str(post, "id"));
        c.addProperty("sourceType", type);
        c.addProperty("content", content);
        String parent = r.param("parentReplayId");
        String to = Store.str(post, "userId");
        if (parent != null) {
            JsonObject root = r.store().byId("replies", parent);
            if (root == null) throw new PetServer.ApiError("00404", "评论不存在或已删除");
            JsonObject target = r.param("replayId") == null ? null : r.store().byId("replies", r.param("replayId"));
            if (target == null) target = root;
            c.addProperty("parentReplayId", Store.str(root, "id"));
            c.addProperty("parentReplayUserId", Store.str(root, "userId"));
            c.addProperty("replayId", Store.str(target, "id"));
            c.addProperty("replayUserId", Store.str(target, "userId"));
            to = Store.str(target, "userId");
        }
        r.store().insert("replies", c);
        JsonObject n = notice(r.store(), to, 4, me, content);
        if (n != null) n.addProperty("replyId", Store.str(c, "id"));
        JsonObject v = c.deepCopy();
        replyView(r.store(), v);
        return v;
    }

    /** A pet's age in months, as the app sends and reads it; also reads "2岁", "3个月", "1岁6个月". */
    static int months(String age) {
        if (age == null) return 0;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(?:(\\d+)岁)?(?:(\\d+)个月)?$").matcher(age);
        if (!age.isEmpty() && m.matches()) {
            return (m.group(1) == null ? 0 : 12 * Integer.parseInt(m.group(1))) + (m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
        }
        try {
            return (int) Double.parseDouble(age);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String tableOf(int sourceType) {
        for (String[] k : KINDS) if (Integer.parseInt(k[0]) == sourceType) return k[1];
        return null;
    }

    private static Object featured(Req r) {
        List<JsonObject> rows = Store.sortBy(Store.eq(r.store().t("featured"), "type", r.param("type")), "sort", true);
        List<JsonObject> out = new ArrayList<>();
        String viewer = viewer(r);
        for (JsonObject f : rows) {
            int type = Store.num(f, "sourceType");
            JsonObject src = r.store().byId(tableOf(type), Store.str(f, "sourceId"));
            if (src == null) continue;
            if (r.param("petType") != null && !r.param("petType").equals(Store.str(src, "petType"))) continue;
            if (r.param("status") != null && !r.param("status").equals(Store.str(src, "status"))) continue;
            JsonObject v = src.deepCopy();
            decorate(r.store(), v, type, viewer);
            out.add(v);
        }
        out = Store.like(out, r.param("keyWord"), "content", "title");
        return Store.page(out, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    private static Object like(Req r, boolean on) {
        String me = Store.str(r.needUser(), "id");
        String id = r.require("sourceId");
        int type = r.intParam("sourceType", 1);
        String table = tableOf(type);
        if (table == null) throw new PetServer.NotMine("00404", "内容不存在");
        JsonObject post = r.store().byId(table, id);
        if (post == null) throw new PetServer.ApiError("00404", "内容不存在");
        List<JsonObject> likes = r.store().t("likes");
        boolean had = likes.removeIf(l -> me.equals(Store.str(l, "userId")) && id.equals(Store.str(l, "sourceId")) && Store.num(l, "sourceType") == type);
        if (on) {
            JsonObject l = new JsonObject();
            l.addProperty("userId", me);
            l.addProperty("sourceId", id);
            l.addProperty("sourceType", type);
            l.addProperty("targetUserId", Store.str(post, "userId"));
            r.store().insert("likes", l);
            if (!had) notice(r.store(), Store.str(post, "userId"), 3, me, "赞了你的内容");
        }
        return on ? "点赞成功" : "已取消点赞";
    }

    /** A notice for a user (msgType 1 system, 3 like, 4 comment, 5 fan, 7 logistics), unread. */
    static JsonObject notice(Store st, String userId, int msgType, String fromUserId, String content) {
        if (userId == null || userId.equals(fromUserId)) return null;
        JsonObject n = new JsonObject();
        n.addProperty("userId", userId);
        n.addProperty("msgType", msgType);
        n.addProperty("fromUserId", fromUserId);
        n.addProperty("content", content);
        n.addProperty("readFlag", 0);
        return st.insert("notices", n);
    }
}
