// Backend stand-in, sign-in and points, points store, bargain, free trial, coupons and my reviews.
// Points: a user's balance is users.integralNum; every change is a row of "integralHistory"
// (balanceType 1 gain / 2 spend, integralType 1 sign-in / 2 daily task / 3 one-time task / 4 exchange).
// Sign-in: one "signs" row per day; the streak runs 1..7 and starts again after day 7 or a missed day;
// day n earns config.signNums[n-1].
package com.evlatro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.google.gson.JsonElement;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PointsApi {
    static final String API = "pethouse-api/";
    static final String MALL = "pethouse-mall/";
    static final String PAY = "pethouse-pay/";
    static final String COUPON = "pethouse-coupon/";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(PetServer s) {
        s.route("GET", API + "integralSign/getSignDay", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("day", streak(r.store(), Store.str(r.needUser(), "id")));
            o.add("nums", r.store().config.get("signNums"));
            return o;
        });
        s.route("GET", API + "integralSign/checkSignToday", r -> String.valueOf(signedToday(r.store(), Store.str(r.needUser(), "id"))));
        s.route("POST", API + "integralSign/sign", PointsApi::sign);
        s.route("GET", API + "userInfo/myTask", PointsApi::myTask);
        s.route("GET", API + "integralHistory", r -> {
            String uid = Store.str(r.needUser(), "id");
            List<JsonObject> rows = Store.eq(r.store().t("integralHistory"), "userId", uid);
            return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });

        // points store
        s.route("GET", API + "integralSku", r -> {
            List<String> statuses = r.params("statuses");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject k : r.store().t("integralSkus")) {
                if (statuses.isEmpty() || statuses.contains(Store.str(k, "status"))) rows.add(integralSkuView(k));
            }
            return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });
        s.route("GET", API + "integralSku/{id}", r -> {
            JsonObject k = r.store().byId("integralSkus", r.param("id"));
            if (k == null) throw new PetServer.ApiError("00404", "商品不存在");
            JsonObject o = new JsonObject();
            o.add("integralSku", integralSkuView(k));
            JsonObject spu = new JsonObject();
            spu.add("imageUrl", k.get("imageUrl"));
            o.add("spu", spu);
            JsonObject detail = new JsonObject();
            detail.add("detail", k.get("detail"));
            detail.addProperty("imageUrls", Store.str(k, "imageUrls"));
            o.add("spuDetail", detail);
            return o;
        });

        // the user's default address first (the same rows as the address book)
        s.route("GET", API + "userAddress/myAddressList", r -> {
            String me = Store.str(r.needUser(), "id");
            List<JsonObject> rows = Store.sortBy(Store.eq(r.store().t("addresses"), "userId", me), "isDefault", false);
            return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });

        // points and bargain orders (orderType 4 / 3) in the orders table
        s.route("POST", MALL + "orderServerInfo/add", PointsApi::addPointsOrder);
        s.route("POST", MALL + "orderServerInfo/add_bargain_order", PointsApi::addBargainOrder);
        s.route("GET", MALL + "orderServerInfo/get_user_order_page", r -> {
            String me = Store.str(r.needUser(), "id");
            List<String> types = r.params("orderTypes");
            if (r.param("orderType") != null) types.add(r.param("orderType"));
            if (!types.contains("3") && !types.contains("4")) throw new PetServer.NotMine("00001", "不支持的订单类型");
            int status = r.intParam("status", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : Store.eq(r.store().t("orders"), "buyerId", me)) {
                if (!types.isEmpty() && !types.contains(Store.str(o, "orderType"))) continue;
                if (status != 0 && Store.num(o, "orderStatus") != status) continue;
                out.add(orderView(o));
            }
            return Store.page(out, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });
        s.route("GET", MALL + "orderServerInfo/get_detail", r -> orderView(myOrder(r)));
        s.route("POST", MALL + "orderServerInfo/close_order", PointsApi::closeOrder);
        s.route("POST", MALL + "orderServerInfo/confirm_receive", r -> {
            JsonObject o = myOrder(r);
            if (Store.num(o, "orderStatus") != 3) throw new PetServer.ApiError("00081", "订单未发货");
            o.addProperty("orderStatus", 4);
            o.addProperty("endTime", Store.now());
            return "确认收货成功";
        });
        s.route("POST", PAY + "payRequest/create_third_order", PointsApi::payInfo);

        // zero-price bargain: "bargainSkus" (seeded), "bargainLaunches" (one per start), "bargainHelps" (each cut)
        s.route("POST", API + "goodsActivitySku/get_bargain_sku_page", r -> {
            List<String> statuses = r.params("status");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : r.store().t("bargainSkus")) {
                if (statuses.isEmpty() || statuses.contains(String.valueOf(timeStatus(b)))) rows.add(bargainSkuView(r.store(), b));
            }
            return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 10), "list");
        });
        s.route("GET", API + "bargain_activity/get_detail", PointsApi::bargainDetail);
        s.route("POST", API + "bargain_activity/lanuch_bargain", PointsApi::launchBargain);
        s.route("GET", API + "goodsActivityBargainUser", r -> {
            List<JsonObject> rows = Store.eq(r.store().t("bargainHelps"), "launchId", r.require("launchId"));
            return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 10), "list");
        });

        // free trial: "tryActivities" and their goods "trySkus" (seeded), "tryApplies" (status 1 checking,
        // 2 refused, 3 trying, 4 done; testStatus 2 once reviewed), "tryReports"
        s.route("POST", API + "goodsActivityInfo/get_page", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : Store.eq(r.store().t("tryActivities"), "activityType", r.param("activityType"))) {
                JsonObject v = a.deepCopy();
                int st = timeStatus(a);
                v.addProperty("status", st);
                v.addProperty("statusDesc", st == 1 ? "未开始" : st == 2 ? "进行中" : "已结束");
                String id = Store.str(a, "id");
                v.addProperty("applyNum", Store.eq(r.store().t("tryApplies"), "goodActivityId", id).size());
                int num = 0;
                for (JsonObject k : Store.eq(r.store().t("trySkus"), "goodsActivityId", id)) num += Store.num(k, "num");
                v.addProperty("num", num);
                rows.add(v);
            }
            return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 10), "list");
        });
        s.route("POST", API + "goodsActivitySku/get_activity_sku_page", r -> {
            String me = Store.str(r.needUser(), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject k : Store.eq(r.store().t("trySkus"), "goodsActivityId", r.require("goodsActivityId"))) rows.add(trySkuView(r.store(), k, me));
            return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });
        s.route("GET", API + "goodsActivitySku/get_detail", r -> {
            String me = Store.str(r.needUser(), "id");
            JsonObject k = r.store().byId("trySkus", r.require("id"));
            if (k == null) throw new PetServer.ApiError("00404", "试用商品不存在");
            JsonObject v = trySkuView(r.store(), k, me);
            JsonObject a = r.store().byId("tryActivities", Store.str(k, "goodsActivityId"));
            JsonObject info = a.deepCopy();
            info.addProperty("status", timeStatus(a));
            v.add("activityInfo", info);
            JsonObject detail = new JsonObject();
            detail.add("detail", k.get("detail"));
            detail.addProperty("imageUrls", Store.str(k, "imageUrls"));
            v.add("spuDetail", detail);
            return v;
        });
        s.route("GET", API + "userTry/query_try_user", r -> {
            String act = r.param("activityId");
            String sku = r.param("activitySkuId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject ap : r.store().t("tryApplies")) {
                if (Store.num(ap, "status") < 3 || !(act == null || act.equals(Store.str(ap, "goodActivityId")))) continue;
                if (sku != null && !sku.equals(Store.str(ap, "skuId"))) continue;
                JsonObject u = r.store().byId("users", Store.str(ap, "userId"));
                JsonObject v = new JsonObject();
                v.add("id", u.get("id"));
                v.add("nickName", u.get("nickName"));
                v.add("avatar", u.get("avatar"));
                String m = Store.str(ap, "mobile");
                v.addProperty("mobile", m.substring(0, 3) + "****" + m.substring(7));
                rows.add(v);
            }
            return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });
        s.route("POST", API + "userTry/add_apply", PointsApi::applyTry);
        s.route("GET", API + "userInfo/myTry", r -> {
            String me = Store.str(r.needUser(), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject ap : Store.eq(Store.eq(r.store().t("tryApplies"), "userId", me), "status", r.param("status"))) {
                JsonObject k = r.store().byId("trySkus", Store.str(ap, "trySkuId"));
                JsonObject v = ap.deepCopy();
                v.add("title", k.get("name"));
                v.add("imageUrl", k.get("imageUrl"));
                JsonObject a = r.store().byId("tryActivities", Store.str(k, "goodsActivityId"));
                v.add("startTime", a.get("startTime"));
                v.add("endTime", a.get("endTime"));
                rows.add(v);
            }
            return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });
        s.route("GET", API + "userTryReport/queryPageReportList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject rep : Store.eq(Store.eq(r.store().t("tryReports"), "goodActivityId", r.param("goodActivityId")), "skuId", r.param("skuId"))) {
                rows.add(reportView(r.store(), rep, r.userId()));
            }
            return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });
        s.route("POST", API + "userTryReport/addReport", PointsApi::addReport);
        s.route("GET", API + "userTryReport/detail/{id}", r -> {
            JsonObject v = reportView(r.store(), report(r, r.require("id")), r.userId());
            String author = Store.str(v, "userId");
            v.addProperty("isFollow", r.userId() != null && author != null && AccountApi.follows(r.store(), r.userId(), author) ? 2 : 1);
            return v;
        });
        s.route("POST", API + "userTryReport/addLike", r -> likeReport(r, r.require("id"), true));
        s.route("DELETE", API + "userTryReport/unLike", r -> likeReport(r, r.require("id"), false));
        // the details screen likes a review (sourceType 7) through the community's like endpoints
        s.route("POST", API + "communityLike/like", r -> likeReport(r, r.require("sourceId"), true));
        s.route("POST", API + "communityLike/unlike", r -> likeReport(r, r.require("sourceId"), false));
        s.route("DELETE", API + "userTryReport/{id}", r -> {
            String me = Store.str(r.needUser(), "id");
            String id = r.require("id");
            if (!me.equals(Store.str(report(r, id), "userId"))) throw new PetServer.ApiError("00403", "只能删除自己发布的内容");
            r.store().delete("tryReports", id);
            for (String t : new String[]{"likes", "replies"}) {
                r.store().t(t).removeIf(x -> id.equals(Store.str(x, "sourceId")) && Store.num(x, "sourceType") == REPORT);
            }
            return "删除成功";
        });

        // my coupons: "userCoupons" rows (businessType 1 service / 3 mall; status 1 unused, 2 used, 3 expired, 4 about to expire);
        // the service ones are listed by StoreApi
        s.route("POST", COUPON + "couponUserPickup/get_user_mall_coupons", r -> myCoupons(r, "3"));
        s.route("GET", COUPON + "couponInfo/get_server_detail", r -> couponDetail(r, "servers"));
        s.route("GET", COUPON + "couponInfo/get_mall_detail", r -> couponDetail(r, "skus"));

        // my reviews: goods reviews ("goodsReplies", from the mall) and service reviews ("serverReplies", from the stores)
        s.route("GET", API + "shopSkuReplay/get_sku_and_replay", PointsApi::myGoodsReviews);
        s.route("GET", API + "shopServerReplay/get_server_and_replay_page", PointsApi::myServiceReviews);
        s.route("DELETE", API + "shopSkuReplay/{id}", r -> deleteMine(r, "goodsReplies"));
        s.route("DELETE", API + "shopServerReplay/{id}", r -> deleteMine(r, "serverReplies"));
    }

    /** The user's coupons of one business type, filtered by the statuses asked for. */
    static Object myCoupons(Req r, String businessType) {
        String me = Store.str(r.needUser(), "id");
        List<String> statuses = r.params("statuss");
        JsonArray out = new JsonArray();
        for (JsonObject c : Store.eq(Store.eq(r.store().t("userCoupons"), "userId", me), "businessType", businessType)) {
            if (!statuses.isEmpty() && !statuses.contains(Store.str(c, "status"))) continue;
            JsonObject model = new JsonObject();
            model.add("id", c.get("templateId"));
            model.add("title", c.get("couponName"));
            model.addProperty("couponType", Store.num(c, "couponType"));
            model.addProperty("storageLimit", storageLimit(template(r.store(), c)));
            model.add("maxPrice", money(Store.num(c, "faceValue")));
            JsonObject pickup = new JsonObject();
            pickup.add("id", c.get("id"));
            pickup.addProperty("status", Store.num(c, "status"));
            pickup.addProperty("expireStartTime", Store.str(c, "expireStartTime") != null ? Store.str(c, "expireStartTime") : Store.str(c, "createTime"));
            pickup.addProperty("expireStopTime", expireStop(r.store(), c));
            JsonObject o = new JsonObject();
            o.add("couponModel", model);
            o.add("pickupModel", pickup);
            o.add("rules", couponRules(c));
            o.add("discountPrice", money(Store.num(c, "faceValue")));
            out.add(o);
        }
        return out;
    }

    static JsonArray couponRules(JsonObject c) {
        JsonObject rule = new JsonObject();
        rule.addProperty("ruleType", Store.num(c, "minPrice") > 0 ? 1 : 2);
        rule.addProperty("fullVal", Store.num(c, "minPrice"));
        rule.addProperty("reductionVal", Store.num(c, "faceValue"));
        JsonArray rules = new JsonArray();
        rules.add(rule);
        return rules;
    }

    /** A coupon template with its rule and the services or goods it is for (all, when it names none). */
    static Object couponDetail(Req r, String listKey) {
        JsonObject t = r.store().byId("couponTemplates", r.require("couponId"));
        if (t == null) throw new PetServer.ApiError("00404", "优惠券不存在");
        JsonObject info = new JsonObject();
        info.add("title", t.get("couponName"));
        info.addProperty("couponType", Store.num(t, "couponType"));
        info.addProperty("goodsLimit", t.has("forIds") ? 2 : 1);
        info.addProperty("storageLimit", storageLimit(t));
        info.add("maxPrice", money(Store.num(t, "faceValue")));
        JsonObject o = new JsonObject();
        o.add("info", info);
        o.add("rules", couponRules(t));
        JsonArray items = new JsonArray();
        if (t.has("forIds")) {
            for (JsonElement e : t.getAsJsonArray("forIds")) {
                JsonObject i = new JsonObject();
                i.add("id", e);
                items.add(i);
            }
        }
        o.add(listKey, items);
        JsonArray storages = new JsonArray();
        if (t.has("storageIds")) {
            for (JsonElement e : t.getAsJsonArray("storageIds")) {
                JsonObject st = r.store().byId("storages", e.getAsString());
                JsonObject i = new JsonObject();
                i.add("id", e);
                i.add("name", st == null ? null : st.get("storageName"));
                storages.add(i);
            }
        }
        o.add("storages", storages);
        return o;
    }

    /** The coupon a user's coupon was taken from (mallCoupons by couponId, else couponTemplates by templateId), or the row itself. */
    static JsonObject template(Store st, JsonObject uc) {
        JsonObject t = uc.has("couponId") ? st.byId("mallCoupons", Store.str(uc, "couponId")) : st.byId("couponTemplates", Store.str(uc, "templateId"));
        return t == null ? uc : t;
    }

    /** Where a coupon can be used: 1 all stores, 0 only the stores it names (storageIds). */
    static int storageLimit(JsonObject coupon) {
        return coupon.has("storageIds") ? 0 : 1;
    }

    /** When a user's coupon stops: its own stop time, else its coupon's, else its coupon's validity days after it was taken. */
    static String expireStop(Store st, JsonObject uc) {
        JsonObject t = template(st, uc);
        if (uc.has("expireStopTime")) return Store.str(uc, "expireStopTime");
        if (t.has("enableStopTime")) return Store.str(t, "enableStopTime");
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        return LocalDateTime.parse(Store.str(uc, "createTime"), f).plusDays(Store.num(t, "enableDays")).format(f);
    }

    static Object myGoodsReviews(Req r) {
        String uid = r.param("userId") != null ? r.param("userId") : Store.str(r.needUser(), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rep : Store.eq(r.store().t("goodsReplies"), "userId", uid)) {
            JsonObject spu = r.store().byId("spus", Store.str(rep, "spuId"));
            JsonObject row = new JsonObject();
            row.add("name", spu == null ? null : spu.get("name"));
            row.add("imageUrl", spu == null ? null : spu.get("imageUrl"));
            row.add("saleAttrs", rep.has("saleAttrs") ? rep.get("saleAttrs") : new JsonArray());
            row.add("replayVo", replayVo(rep));
            out.add(row);
        }
        return Store.page(out, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    private static Object myServiceReviews(Req r) {
        String uid = r.param("userId") != null ? r.param("userId") : Store.str(r.needUser(), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rep : Store.eq(r.store().t("serverReplies"), "userId", uid)) {
            JsonObject sv = r.store().byId("storageServers", Store.str(rep, "serverId"));
            JsonObject server = new JsonObject();
            server.add("id", rep.get("serverId"));
            server.add("shopId", rep.get("shopId"));
            server.add("storageId", rep.get("storageId"));
            server.add("serverName", sv == null ? null : sv.has("serverName") ? sv.get("serverName") : sv.get("name"));
            server.add("bannerUrls", sv != null && sv.has("bannerUrls") ? sv.get("bannerUrls") : new JsonArray());
            JsonObject row = new JsonObject();
            row.add("serverVo", server);
            row.add("replayVo", replayVo(rep));
            out.add(row);
        }
        return Store.page(out, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    static JsonObject replayVo(JsonObject rep) {
        JsonObject vo = new JsonObject();
        for (String f : new String[]{"id", "spuId", "avatar", "content", "createTime", "star", "isAnonymous"}) {
            if (rep.has(f)) vo.add(f, rep.get(f));
        }
        vo.add("images", rep.has("images") ? rep.get("images") : new JsonArray());
        vo.add("subReplayVos", rep.has("subReplayVos") ? rep.get("subReplayVos") : new JsonArray());
        return vo;
    }

    private static Object deleteMine(Req r, String table) {
        String me = Store.str(r.needUser(), "id");
        JsonObject rep = r.store().byId(table, r.param("id"));
        if (rep == null || !me.equals(Store.str(rep, "userId"))) throw new PetServer.ApiError("00404", "评价不存在");
        r.store().delete(table, r.param("id"));
        return "删除成功";
    }

    private static JsonObject trySkuView(Store st, JsonObject k, String me) {
        JsonObject v = k.deepCopy();
        JsonObject a = st.byId("tryActivities", Store.str(k, "goodsActivityId"));
        v.add("startTime", a.get("startTime"));
        v.add("endTime", a.get("endTime"));
        List<JsonObject> applies = Store.eq(Store.eq(st.t("tryApplies"), "goodActivityId", Store.str(k, "goodsActivityId")), "skuId", Store.str(k, "skuId"));
        v.addProperty("applyNum", applies.size());
        v.addProperty("auditPassedNum", Store.where(applies, ap -> Store.num(ap, "status") >= 3).size());
        v.addProperty("isApply", Store.eq(applies, "userId", me).isEmpty() ? 1 : 2);
        return v;
    }

    private static Object applyTry(Req r) {
        Store st = r.store();
        JsonObject u = r.needUser();
        String act = r.require("goodActivityId");
        String skuId = r.require("skuId");
        JsonObject k = Store.first(Store.eq(st.t("trySkus"), "goodsActivityId", act), x -> skuId.equals(Store.str(x, "skuId")));
        if (k == null) throw new PetServer.ApiError("00404", "试用商品不存在");
        if (timeStatus(st.byId("tryActivities", act)) != 2) throw new PetServer.ApiError("00090", "活动未在进行中");
        JsonObject v = trySkuView(st, k, Store.str(u, "id"));
        if (Store.num(v, "isApply") == 2) throw new PetServer.ApiError("00091", "您已申请过该商品");
        if (Store.num(v, "auditPassedNum") >= Store.num(k, "num")) throw new PetServer.ApiError("00092", "名额已满");
        String mobile = r.require("mobile");
        if (!mobile.matches("1\\d{10}")) throw new PetServer.ApiError("00002", "手机号格式不正确");
        JsonObject ap = new JsonObject();
        ap.add("userId", u.get("id"));
        ap.addProperty("goodActivityId", act);
        ap.addProperty("skuId", skuId);
        ap.add("trySkuId", k.get("id"));
        ap.addProperty("shopId", r.param("shopId"));
        for (String f : new String[]{"userName", "mobile", "city", "address", "reason"}) ap.addProperty(f, r.require(f));
        ap.addProperty("status", 1);
        ap.addProperty("logisticsStatus", 0);
        ap.addProperty("testStatus", 1);
        st.insert("tryApplies", ap);
        return "申请成功";
    }

    /** A trial review (种草测评) of a finished trial; the trial is then marked reviewed. */
    private static Object addReport(Req r) {
        Store st = r.store();
        JsonObject u = r.needUser();
        String me = Store.str(u, "id");
        String act = r.require("goodActivityId");
        String skuId = r.require("skuId");
        JsonObject ap = Store.first(Store.eq(Store.eq(st.t("tryApplies"), "userId", me), "goodActivityId", act), x -> skuId.equals(Store.str(x, "skuId")));
        if (ap == null || Store.num(ap, "status") != 4) throw new PetServer.ApiError("00093", "试用完成后才能测评");
        if (Store.num(ap, "testStatus") == 2) throw new PetServer.ApiError("00094", "您已测评过");
        JsonObject rep = new JsonObject();
        rep.addProperty("userId", me);
        rep.add("userName", u.get("nickName"));
        rep.add("avatar", u.get("avatar"));
        rep.addProperty("goodActivityId", act);
        rep.addProperty("skuId", skuId);
        rep.addProperty("shopId", r.param("shopId"));
        rep.addProperty("title", r.param("title"));
        rep.addProperty("content", r.require("content"));
        rep.addProperty("petType", r.intParam("petType", 0));
        JsonArray images = r.body().getAsJsonArray("images");
        rep.add("images", images == null ? new JsonArray() : images);
        if (images != null && images.size() > 0) {
            JsonObject first = images.get(0).getAsJsonObject();
            rep.add("image", first.get("image"));
            rep.add("fileType", first.get("fileType"));
        }
        rep.addProperty("likeNum", 0);
        rep.addProperty("isLike", false);
        st.insert("tryReports", rep);
        ap.addProperty("testStatus", 2);
        return "发布成功";
    }

    /** The sourceType of a trial review in likes and replies. */
    static final int REPORT = 7;

    private static JsonObject report(Req r, String id) {
        JsonObject rep = r.store().byId("tryReports", id);
        if (rep == null) throw new PetServer.ApiError("00404", "内容不存在或已删除");
        return rep;
    }

    /** A review in the shape of a post's details, with the viewer's like state (1 not liked, 2 liked). */
    static JsonObject reportView(Store st, JsonObject rep, String viewer) {
        JsonObject v = rep.deepCopy();
        String id = Store.str(rep, "id");
        v.addProperty("likeType", viewer != null && Store.first(st.t("likes"), l -> viewer.equals(Store.str(l, "userId"))
                && id.equals(Store.str(l, "sourceId")) && Store.num(l, "sourceType") == REPORT) != null ? 2 : 1);
        v.addProperty("isLike", Store.num(v, "likeType") == 2);
        v.addProperty("replayNum", Store.where(st.t("replies"), c -> id.equals(Store.str(c, "sourceId")) && Store.num(c, "sourceType") == REPORT).size());
        v.add("userAvatar", rep.get("avatar"));
        v.addProperty("publishTime", Store.str(rep, "createTime"));
        v.addProperty("sourceType", REPORT);
        JsonArray files = new JsonArray();
        if (rep.get("images") instanceof JsonArray) {
            for (JsonElement e : rep.getAsJsonArray("images")) {
                JsonObject f = new JsonObject();
                f.add("imageUrl", e.getAsJsonObject().get("image"));
                f.add("fileType", e.getAsJsonObject().get("fileType"));
                files.add(f);
            }
        }
        v.add("baseFileStorageList", files);
        return v;
    }

    /** Likes or unlikes a review once per user; the review's likeNum counts its likes. */
    private static Object likeReport(Req r, String id, boolean on) {
        if (r.param("sourceType") != null && r.intParam("sourceType", 0) != REPORT) throw new PetServer.NotMine("00404", "内容不存在");
        String me = Store.str(r.needUser(), "id");
        JsonObject rep = report(r, id);
        List<JsonObject> likes = r.store().t("likes");
        likes.removeIf(l -> me.equals(Store.str(l, "userId")) && id.equals(Store.str(l, "sourceId")) && Store.num(l, "sourceType") == REPORT);
        if (on) {
            JsonObject l = new JsonObject();
            l.addProperty("userId", me);
            l.addProperty("sourceId", id);
            l.addProperty("sourceType", REPORT);
            l.addProperty("targetUserId", Store.str(rep, "userId"));
            r.store().insert("likes", l);
        }
        rep.addProperty("likeNum", Store.where(likes, l -> id.equals(Store.str(l, "sourceId")) && Store.num(l, "sourceType") == REPORT).size());
        return on ? "点赞成功" : "已取消点赞";
    }

    /** 1 not started, 2 running, 3 over, from startTime/endTime. */
    static int timeStatus(JsonObject a) {
        String now = Store.now();
        if (now.compareTo(Store.str(a, "startTime")) < 0) return 1;
        return now.compareTo(Store.str(a, "endTime")) > 0 ? 3 : 2;
    }

    private static JsonObject bargainSkuView(Store st, JsonObject b) {
        JsonObject v = b.deepCopy();
        v.add("salePrice", money(Store.num(b, "salePrice")));
        v.add("suggestPrice", money(Store.num(b, "suggestPrice")));
        v.addProperty("status", timeStatus(b));
        String id = Store.str(b, "id");
        v.addProperty("applyNum", Store.where(st.t("bargainLaunches"), l -> id.equals(Store.str(l, "bargainSkuId")) && Store.str(l, "orderNo") != null).size());
        v.addProperty("auditPassedNum", 0);
        return v;
    }

    /** The latest start of a bargain by a user, or null. */
    static JsonObject launchOf(Store st, String bargainSkuId, String userId) {
        return Store.first(st.t("bargainLaunches"), l -> bargainSkuId.equals(Store.str(l, "bargainSkuId")) && userId.equals(Store.str(l, "userId")));
    }

    /** A start still open to helpers: not ordered and inside its valid period. */
    static boolean running(Store st, JsonObject launch) {
        return launch != null && Store.num(launch, "status") == 1 && Store.now().compareTo(Store.str(launch, "validDate")) < 0;
    }

    private static Object bargainDetail(Req r) {
        Store st = r.store();
        String me = Store.str(r.needUser(), "id");
        JsonObject b = st.byId("bargainSkus", r.require("bargainSkuId"));
        if (b == null) throw new PetServer.ApiError("00404", "砍价商品不存在");
        String launcher = r.param("lanuchUserId") != null ? r.param("lanuchUserId") : me;
        JsonObject launch = launchOf(st, Store.str(b, "id"), launcher);
        JsonObject o = new JsonObject();
        JsonObject bargain = new JsonObject();
        for (String f : new String[]{"helpMaxNum", "startTime", "validPeriod", "needNewUser"}) bargain.add(f, b.get(f));
        bargain.addProperty("status", timeStatus(b));
        o.add("bargain", bargain);
        JsonObject sku = bargainSkuView(st, b);
        o.add("sku", sku);
        JsonObject detail = new JsonObject();
        detail.add("detail", b.get("detail"));
        detail.addProperty("imageUrls", Store.str(b, "imageUrls"));
        o.add("spuDetail", detail);
        if (launch != null) {
            JsonObject l = launch.deepCopy();
            l.add("surplusMoney", money(Store.num(launch, "surplusMoney")));
            o.add("bargainLaunch", l);
            o.add("launchValidDate", launch.get("validDate"));
        }
        o.addProperty("bargainCompleted", launch != null && Store.num(launch, "status") == 1 && Store.num(launch, "surplusMoney") <= Store.num(b, "salePrice"));
        // whether the one looking may start a bargain here: it is their page and they have none running
        o.addProperty("isBargain", launcher.equals(me) && !running(st, launch));
        return o;
    }

    private static Object launchBargain(Req r) {
        Store st = r.store();
        JsonObject u = r.needUser();
        JsonObject b = st.byId("bargainSkus", r.require("bargainSkuId"));
        if (b == null || timeStatus(b) != 2) throw new PetServer.ApiError("00083", "砍价活动未在进行中");
        if (running(st, launchOf(st, Store.str(b, "id"), Store.str(u, "id")))) throw new PetServer.ApiError("00084", "您已发起该砍价");
        if (Store.num(b, "num") - Store.num(bargainSkuView(st, b), "applyNum") <= 0) throw new PetServer.ApiError("00060", "已售罄");
        JsonObject l = new JsonObject();
        l.add("bargainSkuId", b.get("id"));
        l.add("userId", u.get("id"));
        l.addProperty("status", 1);
        l.addProperty("helpBargainNum", 0);
        l.addProperty("surplusMoney", Store.num(b, "suggestPrice"));
        long valid = System.currentTimeMillis() + Store.num(b, "validPeriod") * 60_000L;
        l.addProperty("validDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(valid)));
        st.insert("bargainLaunches", l);
        // the one who starts cuts first
        JsonObject out = new JsonObject();
        out.add("money", money(cut(st, l, b, u)));
        return out;
    }

    /** One cut: the price between the original and the floor is shared by the starter and helpMaxNum helpers. */
    static long cut(Store st, JsonObject launch, JsonObject b, JsonObject cutter) {
        long floor = Store.num(b, "salePrice");
        long left = Store.num(launch, "surplusMoney") - floor;
        long share = (Store.num(b, "suggestPrice") - floor) / (Store.num(b, "helpMaxNum") + 1);
        boolean starter = Store.str(cutter, "id").equals(Store.str(launch, "userId"));
        boolean last = !starter && Store.num(launch, "helpBargainNum") + 1 >= Store.num(b, "helpMaxNum");
        long amount = last ? left : Math.min(share, left);
        launch.addProperty("surplusMoney", Store.num(launch, "surplusMoney") - amount);
        if (!starter) launch.addProperty("helpBargainNum", Store.num(launch, "helpBargainNum") + 1);
        JsonObject h = new JsonObject();
        h.add("launchId", launch.get("id"));
        h.add("userId", cutter.get("id"));
        h.add("userName", cutter.get("nickName"));
        h.add("userAvatar", cutter.get("avatar"));
        h.addProperty("partTime", Store.now());
        h.add("money", money(amount));
        st.insert("bargainHelps", h);
        return amount;
    }

    /** A friend helps from the shared page (outside the app): one cut per friend while the bargain runs. */
    public static long help(Store st, String launchId, JsonObject friend) {
        JsonObject launch = st.byId("bargainLaunches", launchId);
        if (!running(st, launch)) throw new PetServer.ApiError("00085", "砍价已结束");
        String fid = Store.str(friend, "id");
        if (fid.equals(Store.str(launch, "userId"))
                || Store.first(Store.eq(st.t("bargainHelps"), "launchId", launchId), h -> fid.equals(Store.str(h, "userId"))) != null) {
            throw new PetServer.ApiError("00086", "您已帮砍过");
        }
        JsonObject b = st.byId("bargainSkus", Store.str(launch, "bargainSkuId"));
        if (Store.num(launch, "helpBargainNum") >= Store.num(b, "helpMaxNum")) throw new PetServer.ApiError("00087", "已砍到底价");
        return cut(st, launch, b, friend);
    }

    static JsonObject money(long cents) {
        JsonObject m = new JsonObject();
        m.addProperty("amount", cents / 100.0);
        m.addProperty("cent", cents);
        return m;
    }

    private static JsonObject integralSkuView(JsonObject k) {
        JsonObject v = k.deepCopy();
        v.add("salePrice", money(Store.num(k, "salePrice")));
        return v;
    }

    private static JsonObject myOrder(Req r) {
        String me = Store.str(r.needUser(), "id");
        String no = r.require("orderNo");
        JsonObject o = Store.first(r.store().t("orders"), x -> no.equals(Store.str(x, "orderNo")) && me.equals(Store.str(x, "buyerId"))
                && (Store.num(x, "orderType") == 3 || Store.num(x, "orderType") == 4));
        if (o == null) throw new PetServer.NotMine("00404", "订单不存在");
        return o;
    }

    private static JsonObject myAddress(Req r, String me) {
        JsonObject a = r.store().byId("addresses", r.param("userAddressId"));
        if (a == null || !me.equals(Store.str(a, "userId"))) throw new PetServer.ApiError("00404", "请选择收货地址");
        return a;
    }

    /** A new order row: unpaid (1) when it costs money, else waiting for delivery (2). */
    private static JsonObject newOrder(Req r, JsonObject u, JsonObject address, int orderType, int bizType, long pay, JsonObject item) {
        JsonObject o = new JsonObject();
        String no = "P" + System.currentTimeMillis() + String.format("%03d", RANDOM.nextInt(1000));
        o.addProperty("orderNo", no);
        o.addProperty("orderType", orderType);
        o.addProperty("bizType", bizType);
        o.addProperty("orderStatus", pay > 0 ? 1 : 2);
        o.addProperty("buyerId", Store.str(u, "id"));
        o.addProperty("buyerMobile", Store.str(u, "mobile"));
        o.addProperty("buyerName", Store.str(u, "nickName"));
        o.addProperty("paymentPrice", pay);
        JsonObject addr = new JsonObject();
        addr.add("name", address.get("name"));
        addr.add("mobile", address.get("mobile"));
        addr.add("provice", address.get("province"));
        addr.add("city", address.get("city"));
        addr.add("conunty", address.get("county"));
        addr.add("address", address.get("addressDetail"));
        o.add("address", addr);
        item.addProperty("orderNo", no);
        item.addProperty("num", 1);
        item.addProperty("paymentPrice", pay);
        o.add("item", item);
        r.store().insert("orders", o);
        if (pay == 0) o.addProperty("paymentConfirmTime", Store.now());
        JsonObject out = new JsonObject();
        out.addProperty("orderNo", no);
        out.addProperty("bizType", bizType);
        out.add("payTotalPrice", money(pay));
        return out;
    }

    /** A points item: checks the stock and the balance, takes the points and locks one piece. */
    private static Object addPointsOrder(Req r) {
        JsonObject u = r.needUser();
        if (r.intParam("orderType", 0) != 4) throw new PetServer.NotMine("00001", "不支持的订单类型");
        JsonArray lines = r.body().getAsJsonArray("itemRequestList");
        if (lines == null || lines.size() != 1) throw new PetServer.ApiError("00001", "缺少参数 itemRequestList");
        String skuId = Store.str(lines.get(0).getAsJsonObject(), "skuId");
        JsonObject k = Store.first(r.store().t("integralSkus"), x -> skuId != null && skuId.equals(Store.str(x, "skuId")) && Store.num(x, "status") == 4);
        if (k == null) throw new PetServer.ApiError("00404", "商品已下架");
        JsonObject address = myAddress(r, Store.str(u, "id"));
        if (Store.num(k, "stock") - Store.num(k, "lockStock") - Store.num(k, "saleNum") <= 0) throw new PetServer.ApiError("00060", "库存不足");
        int integral = Store.num(k, "integral");
        addPoints(r.store(), u, -integral, 4, "积分兑换");
        long pay = Store.num(k, "salePrice");
        k.addProperty("lockStock", Store.num(k, "lockStock") + 1);
        JsonObject item = new JsonObject();
        item.addProperty("skuId", skuId);
        item.addProperty("integralSkuId", Store.str(k, "id"));
        item.add("name", k.get("name"));
        item.add("pictureUrl", k.get("imageUrl"));
        item.addProperty("integral", integral);
        item.addProperty("originalPrice", Store.num(k, "originalPrice"));
        return newOrder(r, u, address, 4, 12, pay, item);
    }

    /** A won (or still running) bargain: pays the sale price when complete, else the money left to cut. */
    private static Object addBargainOrder(Req r) {
        JsonObject u = r.needUser();
        JsonObject launch = r.store().byId("bargainLaunches", r.require("launchId"));
        if (launch == null || !Store.str(u, "id").equals(Store.str(launch, "userId"))) throw new PetServer.ApiError("00404", "砍价不存在");
        if (Store.num(launch, "status") != 1) throw new PetServer.ApiError("00082", "该砍价已下单");
        JsonObject address = myAddress(r, Store.str(u, "id"));
        JsonObject b = r.store().byId("bargainSkus", Store.str(launch, "bargainSkuId"));
        long pay = Store.num(launch, "surplusMoney") <= 0 ? Store.num(b, "salePrice") : Store.num(launch, "surplusMoney");
        JsonObject item = new JsonObject();
        item.add("skuId", b.get("skuId"));
        item.add("name", b.get("name"));
        item.add("pictureUrl", b.get("imageUrl"));
        item.addProperty("originalPrice", Store.num(b, "suggestPrice"));
        JsonObject out = newOrder(r, u, address, 3, 11, pay, item);
        launch.addProperty("orderNo", Store.str(out, "orderNo"));
        launch.addProperty("status", 3);
        return out;
    }

    /** Cancels an unpaid order: a points order gives its points and its piece back. */
    private static Object closeOrder(Req r) {
        JsonObject o = myOrder(r);
        if (Store.num(o, "orderStatus") != 1) throw new PetServer.ApiError("00080", "只能取消待支付的订单");
        o.addProperty("orderStatus", 8);
        o.addProperty("autoClose", r.intParam("autoClose", 2));
        o.addProperty("endTime", Store.now());
        JsonObject item = o.getAsJsonObject("item");
        if (Store.num(o, "orderType") == 4 && item != null) {
            JsonObject k = r.store().byId("integralSkus", Store.str(item, "integralSkuId"));
            if (k != null) k.addProperty("lockStock", Math.max(0, Store.num(k, "lockStock") - 1));
            JsonObject u = r.store().byId("users", Store.str(o, "buyerId"));
            addPoints(r.store(), u, Store.num(item, "integral"), 4, "订单取消退回");
        }
        return "订单已取消";
    }

    /** The order as StoreOrderBean.DataBean reads it. */
    static JsonObject orderView(JsonObject o) {
        JsonObject v = new JsonObject();
        v.add("bizType", o.get("bizType"));
        JsonObject info = new JsonObject();
        for (String f : new String[]{"id", "orderNo", "orderStatus", "orderType", "buyerMobile", "createTime", "paymentConfirmTime",
                "deliverTime", "endTime", "logisticsName", "waybill"}) {
            if (o.has(f)) info.add(f, o.get(f));
        }
        long pay = Store.num(o, "paymentPrice");
        info.add("totalPrice", money(pay));
        info.add("paymentPrice", money(pay));
        info.add("freightPrice", money(0));
        v.add("serverInfo", info);
        JsonArray items = new JsonArray();
        JsonObject item = o.getAsJsonObject("item");
        if (item != null) {
            JsonObject i = item.deepCopy();
            i.add("id", o.get("id"));
            i.add("createTime", o.get("createTime"));
            i.add("paymentPrice", money(pay));
            i.add("price", money(pay));
            i.add("totalPrice", money(pay));
            i.add("originalPrice", money(Store.num(item, "originalPrice")));
            items.add(i);
        }
        v.add("serverItemVos", items);
        v.add("address", o.get("address"));
        v.add("totalDiscountPrice", money(0));
        return v;
    }

    /** Billing: the order stays unpaid; the answer only carries what the payment SDKs would be handed. */
    private static Object payInfo(Req r) {
        String me = Store.str(r.needUser(), "id");
        String no = r.require("bizOrderNo");
        JsonObject o = Store.first(r.store().t("orders"), x -> no.equals(Store.str(x, "orderNo")) && me.equals(Store.str(x, "buyerId"))
                && (Store.num(x, "orderType") == 3 || Store.num(x, "orderType") == 4));
        if (o == null) throw new PetServer.NotMine("00404", "订单不存在");
        JsonObject out = new JsonObject();
        int status = Store.num(o, "orderStatus");
        if (status >= 2 && status <= 4) {
            out.addProperty("payStatus", 3);
            return out;
        }
        if (status != 1) throw new PetServer.ApiError("00110", "订单已关闭");
        JsonObject p = new JsonObject();
        p.addProperty("bizOrderNo", no);
        p.addProperty("bizType", r.intParam("bizType", 0));
        p.addProperty("payMethod", r.intParam("payMethod", 3));
        p.addProperty("amount", Store.num(o, "paymentPrice"));
        p.addProperty("status", "unpaid");
        r.store().insert("payRequests", p);
        JsonObject data = new JsonObject();
        data.addProperty("body", "out_trade_no=" + Store.str(p, "id") + "&total_amount=" + money(Store.num(o, "paymentPrice")).get("amount").getAsString());
        data.addProperty("prepayid", "prepay-" + Store.str(p, "id"));
        data.addProperty("noncestr", Long.toHexString(RANDOM.nextLong()));
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.addProperty("packageValue", "Sign=WXPay");
        out.addProperty("payStatus", 1);
        out.add("data", data);
        return out;
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    static boolean signedToday(Store st, String uid) {
        String today = day(System.currentTimeMillis());
        return Store.first(st.t("signs"), x -> uid.equals(Store.str(x, "userId")) && today.equals(Store.str(x, "signDate"))) != null;
    }

    /** Days signed in a row up to today (or yesterday, when today is not signed yet); 0 after a missed day. */
    static int streak(Store st, String uid) {
        JsonObject last = Store.first(st.t("signs"), x -> uid.equals(Store.str(x, "userId")));
        if (last == null) return 0;
        String d = Store.str(last, "signDate");
        long now = System.currentTimeMillis();
        boolean current = d.equals(day(now)) || d.equals(day(now - 24L * 3600 * 1000));
        return current ? Store.num(last, "day") : 0;
    }

    /** Changes the user's balance by num (negative spends) and writes the history row. */
    static void addPoints(Store st, JsonObject user, int num, int integralType, String desc) {
        int balance = Store.num(user, "integralNum") + num;
        if (balance < 0) throw new PetServer.ApiError("00070", "积分不足");
        user.addProperty("integralNum", balance);
        JsonObject h = new JsonObject();
        h.addProperty("userId", Store.str(user, "id"));
        h.addProperty("balanceType", num >= 0 ? 1 : 2);
        h.addProperty("integralType", integralType);
        h.addProperty("integralTypeDesc", desc);
        h.addProperty("num", String.valueOf(Math.abs(num)));
        h.addProperty("signDate", day(System.currentTimeMillis()));
        st.insert("integralHistory", h);
    }

    private static Object sign(Req r) {
        JsonObject u = r.needUser();
        String uid = Store.str(u, "id");
        if (signedToday(r.store(), uid)) throw new PetServer.ApiError("00071", "今日已签到");
        int prev = streak(r.store(), uid);
        int day = prev >= 7 ? 1 : prev + 1;
        JsonArray nums = r.store().config.getAsJsonArray("signNums");
        int points = nums.get(day - 1).getAsInt();
        JsonObject row = new JsonObject();
        row.addProperty("userId", uid);
        row.addProperty("signDate", day(System.currentTimeMillis()));
        row.addProperty("day", day);
        r.store().insert("signs", row);
        addPoints(r.store(), u, points, 1, "每日签到");
        return String.valueOf(points);
    }

    /** The seeded tasks, each with status 1 (to do) or 2 (done: its points were earned today, or ever for one-time tasks). */
    private static Object myTask(Req r) {
        String uid = Store.str(r.needUser(), "id");
        String today = day(System.currentTimeMillis());
        JsonArray daily = new JsonArray();
        JsonArray once = new JsonArray();
        for (JsonObject t : r.store().t("integralTasks")) {
            boolean isDaily = Store.num(t, "integralType") != 3;
            String desc = Store.str(t, "name");
            boolean done = Store.first(r.store().t("integralHistory"), h -> uid.equals(Store.str(h, "userId"))
                    && desc.equals(Store.str(h, "integralTypeDesc")) && (!isDaily || today.equals(Store.str(h, "signDate")))) != null;
            JsonObject v = t.deepCopy();
            v.addProperty("status", done ? 2 : 1);
            (isDaily ? daily : once).add(v);
        }
        JsonObject o = new JsonObject();
        o.add("dailyTask", daily);
        o.add("onceTask", once);
        return o;
    }
}
