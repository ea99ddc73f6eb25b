// Backend stand-in, publishing (posts, questions, listings, drafts, my published and liked content, photo-editor stickers and fonts).
// A published item (actionType 2) lands in the community tables (trends, qas, breedings, transfers, searches) with
// status 2, so the feeds of CommunityApi show it; a draft (actionType 1) is kept there with status 1.
package com.evlatro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PublishApi {
    static final String API = "pethouse-api/";
    /** Body keys that are request plumbing, not fields of the item. */
    static final Set<String> SKIP = new HashSet<>(Arrays.asList("actionType", "fileUrls", "images", "pageNo", "pageno", "pageSize", "userId", "id",
            "lossAddress", "rewardAmount", "latitude", "longitude", "address"));

    static void register(PetServer s) {
        for (String[] k : CommunityApi.KINDS) {
            String table = k[1];
            s.route("POST", API + k[2], r -> save(r, table, null));
            s.route("POST", API + k[2] + "/update", r -> save(r, table, r.require("id")));
            // a draft reopened for editing, and deleting my own item (the draft box)
            int sourceType = Integer.parseInt(k[0]);
            s.route(k[2].equals("communityTransfer") ? "GET" : "POST", API + k[2] + "/detail/{id}", r -> {
                JsonObject row = r.store().byId(table, r.param("id"));
                if (row == null) throw new PetServer.ApiError("00404", "内容不存在");
                JsonObject v = row.deepCopy();
                CommunityApi.decorate(r.store(), v, sourceType, CommunityApi.viewer(r));
                return v;
            });
            s.route("DELETE", API + k[2] + "/{id}", r -> {
                mine(r, table, r.param("id"));
                r.store().delete(table, r.param("id"));
                return "删除成功";
            });
        }
        s.route("GET", API + "userInfo/myLike", PublishApi::myLike);
        s.route("GET", API + "baseDataStorage", r -> {
            List<JsonObject> rows = Store.eq(Store.eq(r.store().t("dataStorages"), "dictType", r.param("dictType")), "dictVal", r.param("dictVal"));
            return Store.page(Store.sortBy(rows, "sort", true), r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });
    }

    /** Creates (id null) or changes one of my items from the publish screens' body; answers a message. */
    private static Object save(Req r, String table, String id) {
        JsonObject me = r.needUser();
        JsonObject b = r.body();
        JsonObject row;
        if (id == null) {
            row = new JsonObject();
        } else {
            row = mine(r, table, id);
        }
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (!SKIP.contains(e.getKey()) && !e.getValue().isJsonNull()) row.add(e.getKey(), e.getValue());
        }
        if (b.has("fileUrls") || b.has("images")) row.add("baseFileStorageList", files(b));
        for (String f : new String[]{"latitude", "longitude", "address"}) {
            if (r.param(f) != null) row.addProperty(f, r.param(f));
        }
        if (r.param("lossAddress") != null) {
            row.addProperty("addressDetail", r.param("lossAddress"));
            row.addProperty("simpleAddressDetail", r.param("address") != null ? r.param("address") : r.param("lossAddress"));
        }
        if (r.param("rewardAmount") != null) {
            BigDecimal yuan = new BigDecimal(r.param("rewardAmount")).setScale(2, RoundingMode.HALF_UP);
            JsonObject amount = new JsonObject();
            amount.addProperty("amount", yuan.toPlainString());
            amount.addProperty("cent", yuan.movePointRight(2).longValue());
            row.add("rewardAmount", amount);
        }
        int status = r.intParam("actionType", 2) == 1 ? 1 : 2;
        row.addProperty("status", status);
        row.addProperty("userId", Store.num(me, "id"));
        if (id == null) {
            row.addProperty("top", 0);
            for (String f : new String[]{"provinceId", "cityId", "countyId"}) {
                String v = Store.str(me, f) != null ? Store.str(me, f) : Store.str(r.store().config, f);
                if (v != null) row.addProperty(f, v);
            }
            r.store().insert(table, row);
        } else {
            row.addProperty("updateTime", Store.now());
        }
        return status == 1 ? "保存成功" : "发布成功";
    }

    /** One of the signed-in user's items; another's answers an error. */
    private static JsonObject mine(Req r, String table, String id) {
        JsonObject me = r.needUser();
        JsonObject row = r.store().byId(table, id);
        if (row == null) throw new PetServer.ApiError("00404", "内容不存在");
        if (!Store.str(me, "id").equals(Store.str(row, "userId"))) throw new PetServer.ApiError("00403", "只能修改自己的内容");
        return row;
    }

    /** fileUrls [{imageUrl, previewImageUrl}] (a video has its cover as preview) or images [{image, previewImageUrl, fileType}]. */
    private static JsonArray files(JsonObject b) {
        JsonArray out = new JsonArray();
        JsonArray in = b.has("fileUrls") ? b.getAsJsonArray("fileUrls") : b.getAsJsonArray("images");
        int sort = 1;
        for (JsonElement e : in) {
            JsonObject f = e.getAsJsonObject();
            String url = Store.str(f, "imageUrl") != null ? Store.str(f, "imageUrl") : Store.str(f, "image");
            String preview = Store.str(f, "previewImageUrl");
            JsonObject o = new JsonObject();
            o.addProperty("fileType", f.has("fileType") ? Store.num(f, "fileType") : preview != null && !preview.isEmpty() && !preview.equals(url) ? 2 : 1);
            o.addProperty("imageUrl", url);
            o.addProperty("previewImageUrl", preview == null ? "" : preview);
            o.addProperty("sortNum", sort++);
            out.add(o);
        }
        return out;
    }

    /** Posts (type 1) or questions (type 2) that I liked, newest like first, shown as the feeds show them. */
    private static Object myLike(Req r) {
        String me = Store.str(r.needUser(), "id");
        int type = r.intParam("type", 1);
        String table = CommunityApi.tableOf(type);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : Store.sortBy(Store.eq(Store.eq(r.store().t("likes"), "userId", me), "sourceType", String.valueOf(type)), "id", false)) {
            JsonObject src = table == null ? null : r.store().byId(table, Store.str(l, "sourceId"));
            if (src == null || Store.num(src, "status") != 2) continue;
            JsonObject v = src.deepCopy();
            CommunityApi.decorate(r.store(), v, type, me);
            // the list rows read author, cover and like state under names of their own
            JsonArray media = v.getAsJsonArray("baseFileStorageList");
            JsonObject first = media.size() == 0 ? null : media.get(0).getAsJsonObject();
            v.addProperty("userName", Store.str(v, "userName"));
            v.addProperty("avatar", Store.str(v, "userAvatar"));
            v.addProperty("fileType", first == null ? 0 : Store.num(first, "fileType"));
            v.addProperty("image", first == null ? "" : Store.num(first, "fileType") == 2 ? Store.str(first, "previewImageUrl") : Store.str(first, "imageUrl"));
            v.addProperty("isStar", Store.num(v, "likeType"));
            rows.add(v);
        }
        return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 10), "list");
    }
}
