// Backend stand-in, mall: brands, recommended goods, search, goods details, freight, reviews, goods and
// new-user coupons, flash-sale sessions and group buys (pethouse-api / pethouse-coupon); the cart, prices,
// mall orders (orderType 2, group buys 5), reviews, refunds and group tracking (pethouse-mall); the
// third-party payment order (pethouse-pay; the payment itself is billing and never completes here).
// Prices are kept in cents and answered as {"amount":"39.90","cent":3990}; an activity's status comes
// from its start/end time (1 coming, 2 running, 3 over). Order status: 1 unpaid, 2 to ship, 3 shipped,
// 4 received, 8 closed, 11 waiting for the group, 18 cancelled; payment and shipping happen outside the
// app (tests set them). Refund status: 1 applied, 2 agreed (send the goods back), 3 sent back, 4 checked,
// 5 refunded, 8 cancelled or refused.
package com.evlatro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MallApi {
    static final String API = "pethouse-api/";
    static final String MALL = "pethouse-mall/";
    static final String COUPON = "pethouse-coupon/";

    static void register(PetServer s) {
        s.route("GET", API + "shopBrand", r -> {
            List<JsonObject> rows = Store.eq(r.store().t("brands"), "isShow", r.param("isShow"));
            rows = Store.eq(rows, "isRecommend", r.param("isRecommend"));
            return Store.page(Store.sortBy(rows, "sort", true), r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });
        s.route("GET", API + "shopCatDisplay/query_cat_list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : Store.sortBy(Store.eq(r.store().t("catDisplays"), "type", r.param("type")), "sort", true)) {
                JsonObject spu = r.store().byId("spus", Store.str(d, "spuId"));
                if (spu != null && Store.num(spu, "status") == 1) rows.add(goods(r.store(), spu));
            }
            return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });
        s.route("GET", API + "limit_discount/get_spu_page", r -> activityPage(r, "5", r.params("statuss")));
        s.route("POST", API + "goodsActivityInfo/get_page", r -> {
            List<String> statuses = r.params("status");
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> activities = Store.eq(r.store().t("goodsActivities"), "activityType", r.param("activityType"));
            if (activities.isEmpty()) throw new PetServer.NotMine("00404", "没有该类活动");
            for (JsonObject a : Store.sortBy(activities, "startTime", true)) {
                int st = status(a);
                if (!statuses.isEmpty() && !statuses.contains(String.valueOf(st))) continue;
                JsonObject o = a.deepCopy();
                o.remove("activityIds");
                o.addProperty("status", st);
                o.addProperty("statusDesc", st == 1 ? "即将开始" : st == 2 ? "进行中" : "已结束");
                rows.add(o);
            }
            rows.sort((x, y) -> Store.str(x, "startTime").compareTo(Store.str(y, "startTime")));
            return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 10), "list");
        });
        s.route("POST", API + "join_group/get_activity_spu_page", r -> activityPage(r, "6", r.params("activityStatuss")));
        s.route("GET", MALL + "orderShoppingCart/get_item_num", r -> {
            int n = 0;
            for (JsonObject c : Store.eq(r.store().t("cartItems"), "buyerId", Store.str(r.needUser(), "id"))) n += Store.num(c, "num");
            return n;
        });
        s.route("POST", MALL + "orderShoppingCart/add", MallApi::addCart);
        s.route("POST", COUPON + "couponUserPickup/issuing_new_coupon", MallApi::newUserCoupon);
        // goods: search, details, freight, reviews, goods coupons
        s.route("GET", API + "goodsSpu/query_on_shelf", MallApi::search);
        s.route("GET", API + "goodsSpu/get_app_detail", MallApi::detail);
        s.route("GET", API + "shopFreightTemplate/get_user_template", r -> freightTemplate(r.store(), r.param("shopId")));
        s.route("GET", API + "shopSkuReplay/query_high_quality_replay", r -> {
            List<JsonObject> rows = Store.sortBy(Store.eq(r.store().t("goodsReplies"), "spuId", r.require("spuId")), "star", false);
            JsonObject o = new JsonObject();
            o.addProperty("count", rows.size());
            o.add("replayVos", Store.array(replyRows(rows.subList(0, Math.min(rows.size(), r.intParam("querySize", 1))))));
            return o;
        });
        s.route("GET", API + "shopSkuReplay/get_sku_and_replay", r -> {
            if (r.param("spuId") == null) throw new PetServer.NotMine("00001", "缺少参数 spuId");
            return Store.page(replyRows(Store.eq(r.store().t("goodsReplies"), "spuId", r.param("spuId"))),
                    r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });
        s.route("GET", COUPON + "couponInfo/get_mall_coupon_by_sku", MallApi::skuCoupons);
        s.route("POST", COUPON + "couponUserPickup/pickup_coupon", MallApi::pickCoupon);
        // cart
        s.route("GET", MALL + "orderShoppingCart/get_user_mall_page", MallApi::cartPage);
        s.route("POST", MALL + "orderShoppingCart/update_num", MallApi::updateCart);
        s.route("DELETE", MALL + "orderShoppingCart/batchDelete", r -> {
            String me = Store.str(r.needUser(), "id");
            List<String> ids = r.params("idList");
            if (ids.isEmpty()) throw new PetServer.ApiError("00001", "缺少参数 idList");
            r.store().t("cartItems").removeIf(c -> me.equals(Store.str(c, "buyerId")) && ids.contains(Store.str(c, "id")));
            return "true";
        });
        // checkout
        s.route("GET", API + "userAddress/myAddressList", r -> {
            String me = Store.str(r.needUser(), "id");
            List<JsonObject> rows = Store.sortBy(Store.eq(r.store().t("addresses"), "userId", me), "isDefault", false);
            return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });
        s.route("POST", COUPON + "couponUserPickup/get_user_mall_coupons", MallApi::usableCoupons);
        s.route("POST", MALL + "orderAmount/get_amount", r -> amount(r, Store.str(r.needUser(), "id")));
        s.route("POST", MALL + "orderServerInfo/add", MallApi::placeOrder);
        s.route("POST", "pethouse-pay/payRequest/create_third_order", MallApi::payInfo);
        // group buys
        s.route("GET", MALL + "groupParticipate/get_sponsor", r -> {
            String no = myOrder(r, r.require("orderNo")).getAsJsonObject("serverInfo").get("orderNo").getAsString();
            JsonObject g = Store.first(r.store().t("groups"), x -> Store.first(members(x), m -> no.equals(Store.str(m, "orderNo"))) != null);
            if (g == null) throw new PetServer.ApiError("00404", "拼团不存在");
            JsonObject o = new JsonObject();
            JsonObject sp = new JsonObject();
            sp.add("id", g.get("id"));
            sp.add("status", g.get("status"));
            sp.add("endTime", g.get("endTime"));
            sp.add("needPeopleNum", g.get("needPeopleNum"));
            o.add("groupSponsor", sp);
            JsonArray ps = new JsonArray();
            for (JsonObject m : members(g)) {
                JsonObject p = m.deepCopy();
                p.remove("orderNo");
                p.remove("userId");
                ps.add(p);
            }
            o.add("participates", ps);
            return o;
        });
        s.route("POST", API + "activity_static/add_share_by_sku", r -> {
            JsonObject row = Store.first(r.store().t("activityShares"), x -> r.require("skuId").equals(Store.str(x, "skuId"))
                    && String.valueOf(r.param("activityType")).equals(Store.str(x, "activityType")));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("skuId", r.param("skuId"));
                row.addProperty("activityType", r.param("activityType"));
                row.addProperty("activityId", r.param("activityId"));
                row.addProperty("shareNum", 0);
                r.store().insert("activityShares", row);
            }
            row.addProperty("shareNum", Store.num(row, "shareNum") + 1);
            return "true";
        });
        // my orders
        s.route("GET", MALL + "orderServerInfo/get_user_order_page", MallApi::orderPage);
        s.route("GET", MALL + "orderServerInfo/get_detail", r -> myOrder(r, r.require("orderNo")));
        s.route("POST", MALL + "orderServerInfo/close_order", MallApi::closeOrder);
        s.route("POST", MALL + "orderServerInfo/confirm_receive", r -> {
            JsonObject info = myOrder(r, r.require("orderNo")).getAsJsonObject("serverInfo");
            if (Store.num(info, "orderStatus") != 3) throw new PetServer.ApiError("00068", "订单未发货，不能确认收货");
            info.addProperty("orderStatus", 4);
            info.addProperty("endTime", Store.now());
            return "true";
        });
        // reviews
        s.route("GET", MALL + "orderServerItem/get_user_tobe_evaluation", MallApi::toReview);
        s.route("POST", MALL + "orderServerItem/add_evaluation", MallApi::review);
        // refunds
        s.route("POST", MALL + "orderAmount/get_refund_amount", r -> {
            JsonObject o = new JsonObject();
            int[] cents = refundCents(r, myOrder(r, r.require("orderNo")));
            o.add("freightPrice", money(cents[1]));
            o.add("totalRefundPrice", money(cents[0] + cents[1]));
            return o;
        });
        s.route("POST", MALL + "orderRefundInfo/apply_refund", MallApi::applyRefund);
        s.route("GET", MALL + "orderRefundInfo/get_user_page", r -> {
            String me = Store.str(r.needUser(), "id");
            List<String> types = r.params("orderTypes");
            int status = r.intParam("status", 0);
            List<JsonObject> rows = Store.where(r.store().t("mallRefunds"), x -> me.equals(Store.str(x, "buyerId"))
                    && (types.isEmpty() || types.contains(Store.str(x.getAsJsonObject("refundInfo"), "orderType")))
                    && (status == 0 || status == Store.num(x.getAsJsonObject("refundInfo"), "refundStatus")));
            return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
        });
        s.route("GET", MALL + "orderRefundInfo/get_detail", r -> myRefund(r, r.require("refundNo")));
        s.route("POST", MALL + "orderRefundInfo/user_cancel_apply_refund", r -> {
            JsonObject ref = myRefund(r, r.require("refundNo"));
            JsonObject info = ref.getAsJsonObject("refundInfo");
            int st = Store.num(info, "refundStatus");
            if (st != 1 && st != 2) throw new PetServer.ApiError("00069", "当前状态不能撤销");
            info.addProperty("refundStatus", 8);
            info.addProperty("endTime", Store.now());
            record(ref, "USER_CANCEL", "用户撤销申请");
            endRefund(r.store(), ref);
            return "true";
        });
        s.route("POST", MALL + "orderRefundInfo/confirm_delivery_goods", r -> {
            JsonObject ref = myRefund(r, r.require("refundNo"));
            JsonObject info = ref.getAsJsonObject("refundInfo");
            if (Store.num(info, "refundStatus") != 2) throw new PetServer.ApiError("00070", "平台尚未同意退货");
            info.addProperty("waybill", r.require("waybill"));
            info.addProperty("logisticsName", r.require("logisticsName"));
            info.addProperty("refundStatus", 3);
            record(ref, "3", "用户已寄回商品");
            return "true";
        });
    }

    static List<String> orderTypesOf(Req r) {
        List<String> types = new ArrayList<>(r.params("orderTypes"));
        types.addAll(r.params("orderType"));
        if (!types.isEmpty() && !types.contains("2") && !types.contains("5")) throw new PetServer.NotMine("00001", "不支持的订单类型");
        return types;
    }

    /** status 0 = all; 1 unpaid, 2 to ship, 3 to receive (orders with a refund under way show among all only). */
    private static Object orderPage(Req r) {
        String me = Store.str(r.needUser(), "id");
        List<String> types = orderTypesOf(r);
        int status = r.intParam("status", 0);
        List<JsonObject> rows = Store.where(r.store().t("mallOrders"), o -> {
            JsonObject info = o.getAsJsonObject("serverInfo");
            return me.equals(Store.str(o, "buyerId")) && (types.isEmpty() || types.contains(Store.str(info, "orderType")))
                    && (status == 0 || (status == Store.num(info, "orderStatus") && Store.num(info, "returnFlag") == 0));
        });
        return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    /** Closes an unpaid order: 18 when the user cancels (autoClose 2), 8 when it times out; stock and coupon come back. */
    private static Object closeOrder(Req r) {
        JsonObject o = myOrder(r, r.require("orderNo"));
        JsonObject info = o.getAsJsonObject("serverInfo");
        if (Store.num(info, "orderStatus") != 1) throw new PetServer.ApiError("00071", "只能取消待支付的订单");
        info.addProperty("orderStatus", r.intParam("autoClose", 2) == 2 ? 18 : 8);
        info.addProperty("endTime", Store.now());
        for (JsonElement e : o.getAsJsonArray("serverItemVos")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject sku = r.store().byId("skus", Store.str(it, "skuId"));
            if (sku != null) sku.addProperty("stock", Store.num(sku, "stock") + Store.num(it, "num"));
        }
        JsonObject uc = r.store().byId("userCoupons", Store.str(o, "userCouponId"));
        if (uc != null) uc.addProperty("status", 1);
        return "true";
    }

    /** Items of the user's completed orders not reviewed yet (evaluationFlag 1). */
    private static Object toReview(Req r) {
        String me = Store.str(r.needUser(), "id");
        List<String> types = orderTypesOf(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : Store.eq(r.store().t("mallOrders"), "buyerId", me)) {
            JsonObject info = o.getAsJsonObject("serverInfo");
            if (Store.num(info, "orderStatus") != 4 || (!types.isEmpty() && !types.contains(Store.str(info, "orderType")))) continue;
            for (JsonElement e : o.getAsJsonArray("serverItemVos")) {
                JsonObject it = e.getAsJsonObject();
                if (Store.num(it, "evaluationFlag") != 1) continue;
                JsonObject row = it.deepCopy();
                row.addProperty("orderStatus", 4);
                row.add("plantformDiscountPrice", money(0));
                row.add("sellerDiscountPrice", money((it.getAsJsonObject("originalPrice").get("cent").getAsInt()
                        - it.getAsJsonObject("price").get("cent").getAsInt()) * Store.num(it, "num")));
                // the screens read saleAttrs as a JSON array in a string
                row.addProperty("saleAttrs", it.getAsJsonArray("saleAttrModels").toString());
                rows.add(row);
            }
        }
        return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    /** The order of the user that holds an item, or null. */
    static JsonObject orderOfItem(Store st, String me, String itemId) {
        for (JsonObject o : Store.eq(st.t("mallOrders"), "buyerId", me)) {
            for (JsonElement e : o.getAsJsonArray("serverItemVos")) {
                if (itemId.equals(Store.str(e.getAsJsonObject(), "id"))) return o;
            }
        }
        return null;
    }

    static JsonObject item(JsonObject order, String itemId) {
        for (JsonElement e : order.getAsJsonArray("serverItemVos")) {
            if (itemId.equals(Store.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A review of a received item: kept among the goods' reviews; the item counts as reviewed. */
    private static Object review(Req r) {
        JsonObject u = r.needUser();
        String me = Store.str(u, "id");
        String itemId = r.require("itemId");
        JsonObject o = orderOfItem(r.store(), me, itemId);
        if (o == null) throw new PetServer.NotMine("00404", "订单商品不存在");
        JsonObject it = item(o, itemId);
        if (Store.num(o.getAsJsonObject("serverInfo"), "orderStatus") != 4) throw new PetServer.ApiError("00072", "确认收货后才能评价");
        if (Store.num(it, "evaluationFlag") != 1) throw new PetServer.ApiError("00073", "该商品已评价");
        JsonObject rep = new JsonObject();
        rep.add("spuId", it.get("spuId"));
        rep.add("skuId", it.get("skuId"));
        rep.addProperty("itemId", itemId);
        rep.addProperty("userId", me);
        boolean anonymous = r.intParam("isAnonymous", 1) == 2;
        rep.addProperty("userName", anonymous ? "匿名用户" : Store.str(u, "nickName"));
        rep.addProperty("avatar", anonymous ? "" : Store.str(u, "avatar"));
        rep.addProperty("content", r.require("content"));
        rep.addProperty("star", r.intParam("star", 5));
        rep.add("images", r.body().has("images") ? r.body().get("images") : new JsonArray());
        rep.add("saleAttrs", it.get("saleAttrModels"));
        r.store().insert("goodsReplies", rep);
        it.addProperty("evaluationFlag", 2);
        return "true";
    }

    /** [goods cents, freight cents] of a refund request (itemRequests: itemId, refundNum); freight comes back when an unshipped order is refunded whole. */
    static int[] refundCents(Req r, JsonObject order) {
        JsonArray reqs = r.body().has("itemRequests") ? r.body().getAsJsonArray("itemRequests") : new JsonArray();
        if (reqs.size() == 0) throw new PetServer.ApiError("00001", "缺少参数 itemRequests");
        int goods = 0, left = 0;
        for (JsonElement e : order.getAsJsonArray("serverItemVos")) {
            JsonObject it = e.getAsJsonObject();
            left += Store.num(it, "num") - Store.num(it, "refundNum") - Store.num(it, "refundedNum");
        }
        for (JsonElement e : reqs) {
            JsonObject q = e.getAsJsonObject();
            JsonObject it = item(order, Store.str(q, "itemId"));
            if (it == null) throw new PetServer.ApiError("00404", "订单商品不存在");
            int n = Store.num(q, "refundNum");
            int can = Store.num(it, "num") - Store.num(it, "refundNum") - Store.num(it, "refundedNum");
            if (n < 1 || n > can) throw new PetServer.ApiError("00074", "退款数量有误");
            goods += it.getAsJsonObject("price").get("cent").getAsInt() * n;
            left -= n;
        }
        JsonObject info = order.getAsJsonObject("serverInfo");
        int freight = left == 0 && Store.num(info, "orderStatus") == 2 ? info.getAsJsonObject("freightPrice").get("cent").getAsInt() : 0;
        int discount = order.getAsJsonObject("totalDiscountPrice").get("cent").getAsInt()
                - (info.getAsJsonObject("totalPrice").get("cent").getAsInt() - goodsCents(order));
        // a coupon's share falls on the refunded goods in proportion to their price
        int goodsTotal = goodsCents(order);
        if (discount > 0 && goodsTotal > 0) goods -= (int) Math.round((double) discount * goods / goodsTotal);
        return new int[]{Math.max(0, goods), freight};
    }

    static int goodsCents(JsonObject order) {
        int c = 0;
        for (JsonElement e : order.getAsJsonArray("serverItemVos")) c += e.getAsJsonObject().getAsJsonObject("totalPrice").get("cent").getAsInt();
        return c;
    }

    static void record(JsonObject refund, String type, String detail) {
        JsonObject a = new JsonObject();
        a.addProperty("actionType", type);
        a.addProperty("detail", detail);
        refund.getAsJsonArray("actionRecords").add(a);
        // newest first, as the detail screen reads the first one
        JsonArray sorted = new JsonArray();
        sorted.add(a);
        for (JsonElement e : refund.getAsJsonArray("actionRecords")) if (e != a) sorted.add(e);
        refund.add("actionRecords", sorted);
    }

    /** A refund that ends without money back (cancelled, refused) frees its items again. */
    static void endRefund(Store st, JsonObject refund) {
        JsonObject order = Store.first(st.t("mallOrders"), o -> Store.str(refund.getAsJsonObject("refundInfo"), "orderNo")
                .equals(Store.str(o.getAsJsonObject("serverInfo"), "orderNo")));
        for (JsonElement e : refund.getAsJsonArray("refundItems")) {
            JsonObject ri = e.getAsJsonObject();
            JsonObject it = item(order, Store.str(ri, "orderItemId"));
            it.addProperty("refundNum", Store.num(it, "refundNum") - Store.num(ri, "num"));
            it.addProperty("isRefund", 0);
        }
        boolean open = Store.first(st.t("mallRefunds"), x -> x != refund && Store.str(order.getAsJsonObject("serverInfo"), "orderNo")
                .equals(Store.str(x.getAsJsonObject("refundInfo"), "orderNo")) && Store.num(x.getAsJsonObject("refundInfo"), "refundStatus") < 8) != null;
        if (!open) order.getAsJsonObject("serverInfo").addProperty("returnFlag", 0);
    }

    static JsonObject myRefund(Req r, String refundNo) {
        String me = Store.str(r.needUser(), "id");
        JsonObject x = Store.first(r.store().t("mallRefunds"), f -> me.equals(Store.str(f, "buyerId"))
                && refundNo.equals(Store.str(f.getAsJsonObject("refundInfo"), "refundNo")));
        if (x == null) throw new PetServer.NotMine("00404", "退款单不存在");
        return x;
    }

    /** An after-sale application on a paid order (to ship, or received within 10 days): reason required. */
    private static Object applyRefund(Req r) {
        String me = Store.str(r.needUser(), "id");
        JsonObject order = myOrder(r, r.require("orderNo"));
        JsonObject info = order.getAsJsonObject("serverInfo");
        int status = Store.num(info, "orderStatus");
        if (status != 2 && status != 3 && status != 4) throw new PetServer.ApiError("00075", "该订单不能申请售后");
        int reason = r.intParam("applyReason", 0);
        if (reason == 0) throw new PetServer.ApiError("00001", "请选择退款原因");
        int[] cents = refundCents(r, order);
        String no = "R" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + r.store().newId();
        JsonObject ref = new JsonObject();
        ref.addProperty("buyerId", me);
        JsonObject ri = new JsonObject();
        ri.addProperty("refundNo", no);
        ri.add("orderNo", info.get("orderNo"));
        ri.addProperty("storageName", "商城");
        ri.addProperty("createTime", Store.now());
        ri.addProperty("applyReason", reason);
        ri.addProperty("refundStatus", 1);
        ri.addProperty("refundType", r.intParam("applyType", 2));
        ri.add("orderType", info.get("orderType"));
        ri.addProperty("remark", r.param("remark"));
        StringBuilder imgs = new StringBuilder();
        if (r.body().has("images")) {
            for (JsonElement e : r.body().getAsJsonArray("images")) {
                String url = e.isJsonObject() ? Store.str(e.getAsJsonObject(), "imageUrl") : e.getAsString();
                if (url != null) imgs.append(imgs.length() > 0 ? "," : "").append(url);
            }
        }
        ri.addProperty("images", imgs.toString());
        ri.add("totalPrice", money(cents[0] + cents[1]));
        ri.add("refundedPrice", money(0));
        ri.add("sellerDiscountPrice", money(0));
        ref.add("refundInfo", ri);
        JsonArray items = new JsonArray();
        for (JsonElement e : r.body().getAsJsonArray("itemRequests")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject it = item(order, Store.str(q, "itemId"));
            int n = Store.num(q, "refundNum");
            it.addProperty("refundNum", Store.num(it, "refundNum") + n);
            it.addProperty("isRefund", 1);
            JsonObject x = new JsonObject();
            x.add("orderItemId", it.get("id"));
            x.addProperty("refundNo", no);
            x.add("name", it.get("name"));
            x.addProperty("num", n);
            x.add("pictureUrl", it.get("pictureUrl"));
            x.add("price", it.get("price"));
            x.add("originalPrice", it.get("originalPrice"));
            x.add("saleLable", it.get("saleLable"));
            x.addProperty("saleAttrs", it.getAsJsonArray("saleAttrModels").toString());
            items.add(x);
        }
        ref.add("refundItems", items);
        ref.add("actionRecords", new JsonArray());
        ref.add("activityInfos", order.get("activityInfos"));
        record(ref, "1", "用户提交售后申请");
        r.store().insert("mallRefunds", ref);
        info.addProperty("returnFlag", 1);
        JsonObject out = new JsonObject();
        out.add("refundItems", items);
        return out;
    }

    // ---------------------------------------------------------------- goods

    static JsonObject spuOf(Store st, JsonObject sku) {
        return st.byId("spus", Store.str(sku, "spuId"));
    }

    /** A sku's sale properties; a sku without any answers one "规格" property named after the sku. */
    static JsonArray saleProps(JsonObject sku) {
        if (sku.has("saleProperties")) return sku.getAsJsonArray("saleProperties").deepCopy();
        JsonArray a = new JsonArray();
        JsonObject p = new JsonObject();
        p.addProperty("name", "规格");
        p.addProperty("attrValue", Store.str(sku, "skuName"));
        a.add(p);
        return a;
    }

    /** Keyword, pet (firstCatId: 1 dog, 2 cat; goods for both pets have petType 0), category; orderBy 1 sort, 2 sales, 3 price. */
    private static Object search(Req r) {
        String pet = r.param("firstCatId");
        List<JsonObject> rows = Store.eq(r.store().t("spus"), "status", "1");
        rows = Store.like(rows, r.param("name"), "name", "catName");
        rows = Store.like(rows, r.param("catName"), "catName");
        if (pet != null) rows = Store.where(rows, g -> pet.equals(Store.str(g, "petType")) || Store.num(g, "petType") == 0);
        int orderBy = r.intParam("orderBy", 1);
        boolean asc = r.intParam("asc", 2) == 1;
        if (orderBy == 2) rows = Store.sortBy(rows, "saleNum", false);
        else if (orderBy == 3) rows = Store.sortBy(rows, "salePrice", asc);
        else rows = Store.sortBy(rows, "id", true);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject spu : rows) out.add(goods(r.store(), spu));
        return Store.page(out, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    /** The running activity that a detail or an order asks for: by id, or the running group buy for activityType 6. */
    static JsonObject askedActivity(Store st, String spuId, String activityId, int activityType) {
        if (activityId != null && !"0".equals(activityId)) {
            JsonObject a = st.byId("activities", activityId);
            JsonObject session = st.byId("goodsActivities", activityId);
            if (session != null) {
                // a flash-sale session's id: its activity for this spu
                a = Store.first(st.t("activities"), x -> spuId.equals(Store.str(x, "spuId")) && sessionOf(st, Store.str(x, "id")) == session);
            }
            return a != null && spuId.equals(Store.str(a, "spuId")) ? a : null;
        }
        if (activityType == 6) {
            return Store.first(st.t("activities"), a -> spuId.equals(Store.str(a, "spuId")) && Store.num(a, "activityType") == 6);
        }
        return null;
    }

    private static Object detail(Req r) {
        Store st = r.store();
        JsonObject spu = st.byId("spus", r.require("spuId"));
        if (spu == null || Store.num(spu, "status") != 1) throw new PetServer.ApiError("00404", "商品已下架");
        String spuId = Store.str(spu, "id");
        JsonObject act = askedActivity(st, spuId, r.param("activityId"), r.intParam("activityType", 0));
        JsonObject d = new JsonObject();
        JsonObject sp = new JsonObject();
        for (String f : new String[]{"id", "shopId", "name", "imageUrl", "saleLabel"}) sp.add(f, spu.get(f));
        sp.addProperty("spuCode", Store.str(spu, "spuCode") != null ? Store.str(spu, "spuCode") : "SPU" + spuId);
        sp.addProperty("salePrice", String.valueOf(Store.num(spu, "salePrice")));
        sp.addProperty("suggestPrice", String.valueOf(Store.num(spu, "suggestPrice")));
        sp.addProperty("deliveryFewDays", Store.num(spu, "deliveryFewDays"));
        d.add("spu", sp);
        JsonObject detail = new JsonObject();
        detail.addProperty("detail", Store.str(spu, "detail") != null ? Store.str(spu, "detail") : "<p>" + Store.str(spu, "name") + "</p>");
        d.add("spuDetail", detail);
        JsonArray imgs = new JsonArray();
        imgs.add(Store.str(spu, "imageUrl"));
        d.add("imageUrls", imgs);
        d.add("videoUrls", new JsonArray());
        d.add("saleProperties", spu.has("saleProperties") ? spu.get("saleProperties") : new JsonArray());
        d.add("spuExts", spu.has("spuExts") ? spu.get("spuExts") : new JsonArray());
        if (act != null) {
            JsonObject info = new JsonObject();
            info.add("startTime", act.get("startTime"));
            info.add("endTime", act.get("endTime"));
            d.add("activityInfo", info);
            d.addProperty("activityStatus", status(act));
            d.addProperty("needPeopleNum", Store.num(act, "groupNum"));
            d.add("spuActivityPrice", money(Store.num(act, "activityPrice")));
        }
        JsonArray skus = new JsonArray();
        for (JsonObject sku : Store.eq(st.t("skus"), "spuId", spuId)) {
            JsonObject v = new JsonObject();
            v.add("id", sku.get("id"));
            v.addProperty("imageUrl", Store.str(sku, "imageUrl") != null ? Store.str(sku, "imageUrl") : Store.str(spu, "imageUrl"));
            v.addProperty("outStock", Store.num(sku, "stock"));
            v.addProperty("lockStock", 0);
            v.addProperty("salePrice", String.valueOf(Store.num(sku, "price")));
            v.addProperty("suggestPrice", String.valueOf(Store.num(spu, "suggestPrice")));
            v.add("activityPrice", money(act != null ? activityPrice(act, spu, sku) : Store.num(sku, "price")));
            v.add("saleProperties", saleProps(sku));
            skus.add(v);
        }
        d.add("skuVos", skus);
        return d;
    }

    /** The activity price of a sku: the activity's price, less the sku's extra over the spu's price. */
    static int activityPrice(JsonObject act, JsonObject spu, JsonObject sku) {
        return Store.num(act, "activityPrice") + Store.num(sku, "price") - Store.num(spu, "salePrice");
    }

    static JsonObject freightTemplate(Store st, String shopId) {
        JsonObject t = Store.first(st.t("freightTemplates"), f -> shopId == null || shopId.equals(Store.str(f, "shopId")));
        if (t == null) throw new PetServer.ApiError("00404", "运费模板不存在");
        JsonObject o = new JsonObject();
        JsonObject tpl = new JsonObject();
        tpl.add("valuationMethod", t.get("valuationMethod"));
        tpl.add("deliveryAddress", t.get("deliveryAddress"));
        o.add("template", tpl);
        JsonObject cost = new JsonObject();
        cost.addProperty("first", Store.str(t, "first"));
        cost.addProperty("inc", Store.str(t, "inc"));
        cost.add("firstPrice", money(Store.num(t, "firstPrice")));
        cost.add("incPrice", money(Store.num(t, "incPrice")));
        JsonObject vo = new JsonObject();
        vo.add("cost", cost);
        JsonArray costs = new JsonArray();
        costs.add(vo);
        o.add("costVos", costs);
        return o;
    }

    /** Freight of a number of pieces by the shop's template: the first pieces, then each increment. */
    static int freight(Store st, int pieces) {
        JsonObject t = Store.first(st.t("freightTemplates"), f -> true);
        if (t == null || pieces <= 0) return 0;
        int first = Math.max(1, Store.num(t, "first")), inc = Math.max(1, Store.num(t, "inc"));
        int extra = Math.max(0, pieces - first);
        return Store.num(t, "firstPrice") + (extra + inc - 1) / inc * Store.num(t, "incPrice");
    }

    static List<JsonObject> replyRows(List<JsonObject> replies) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rep : replies) {
            JsonObject row = new JsonObject();
            JsonObject vo = new JsonObject();
            for (String f : new String[]{"spuId", "userName", "avatar", "content", "createTime", "star", "images"}) {
                if (rep.has(f)) vo.add(f, rep.get(f));
            }
            vo.add("subReplayVos", new JsonArray());
            row.add("replayVo", vo);
            row.add("saleAttrs", rep.has("saleAttrs") ? rep.get("saleAttrs") : new JsonArray());
            out.add(row);
        }
        return out;
    }

    // ---------------------------------------------------------------- coupons

    static JsonObject couponInfo(JsonObject c) {
        JsonObject info = new JsonObject();
        info.add("id", c.get("id"));
        info.add("title", c.get("couponName"));
        info.addProperty("couponType", Store.num(c, "couponType"));
        info.addProperty("goodsLimit", c.has("skuIds") ? 2 : 1);
        info.addProperty("enableDays", Store.num(c, "enableDays"));
        info.add("enableStopTime", c.get("enableStopTime"));
        info.addProperty("totalCount", Store.num(c, "totalCount"));
        info.addProperty("getCount", Store.num(c, "getCount"));
        JsonObject max = new JsonObject();
        max.addProperty("amount", money(Store.num(c, "faceValue")).get("amount").getAsString());
        info.add("maxPrice", max);
        return info;
    }

    static JsonArray rules(JsonObject c) {
        JsonArray rules = new JsonArray();
        JsonObject rule = new JsonObject();
        rule.addProperty("ruleType", Store.num(c, "minPrice") > 0 ? 1 : 2);
        rule.addProperty("fullVal", Store.num(c, "minPrice"));
        rule.addProperty("reductionVal", Store.num(c, "faceValue"));
        rules.add(rule);
        return rules;
    }

    static boolean forSku(JsonObject coupon, String skuId) {
        if (!coupon.has("skuIds")) return true;
        for (JsonElement e : coupon.getAsJsonArray("skuIds")) if (e.getAsString().equals(skuId)) return true;
        return false;
    }

    private static Object skuCoupons(Req r) {
        String skuId = r.require("skuId");
        JsonObject u = r.user();
        String me = u == null ? null : Store.str(u, "id");
        JsonArray out = new JsonArray();
        for (JsonObject c : r.store().t("mallCoupons")) {
            if (!forSku(c, skuId)) continue;
            JsonObject o = new JsonObject();
            o.add("info", couponInfo(c));
            o.add("rules", rules(c));
            String cid = Store.str(c, "id");
            o.addProperty("isPickUp", me != null && Store.first(r.store().t("userCoupons"),
                    uc -> me.equals(Store.str(uc, "userId")) && cid.equals(Store.str(uc, "couponId"))) != null);
            out.add(o);
        }
        return out;
    }

    private static Object pickCoupon(Req r) {
        JsonObject u = r.needUser();
        String me = Store.str(u, "id");
        String cid = r.require("couponId");
        JsonObject c = r.store().byId("mallCoupons", cid);
        if (c == null) throw new PetServer.ApiError("00404", "优惠券不存在");
        if (Store.first(r.store().t("userCoupons"), uc -> me.equals(Store.str(uc, "userId")) && cid.equals(Store.str(uc, "couponId"))) != null) {
            throw new PetServer.ApiError("00061", "已领取过该优惠券");
        }
        int taken = Store.eq(r.store().t("userCoupons"), "couponId", cid).size();
        if (Store.num(c, "totalCount") > 0 && taken >= Store.num(c, "totalCount")) throw new PetServer.ApiError("00062", "优惠券已领完");
        JsonObject uc = new JsonObject();
        for (String f : new String[]{"couponName", "couponType", "faceValue", "minPrice", "skuIds"}) if (c.has(f)) uc.add(f, c.get(f));
        uc.addProperty("businessType", 3);
        uc.addProperty("userId", me);
        uc.addProperty("userMobile", Store.str(u, "mobile"));
        uc.addProperty("couponId", cid);
        uc.addProperty("status", 1);
        r.store().insert("userCoupons", uc);
        c.addProperty("getCount", taken + 1);
        return "true";
    }

    /** The user's unused mall coupons that the goods (bussineDatas: bussineId = skuId, num, salePrice.amount) reach. */
    private static Object usableCoupons(Req r) {
        String me = Store.str(r.needUser(), "id");
        JsonArray goods = r.body().has("bussineDatas") ? r.body().getAsJsonArray("bussineDatas") : new JsonArray();
        if (goods.size() == 0) throw new PetServer.NotMine("00001", "缺少参数 bussineDatas");
        JsonArray out = new JsonArray();
        for (JsonObject uc : r.store().t("userCoupons")) {
            if (!me.equals(Store.str(uc, "userId")) || Store.num(uc, "status") != 1 || Store.num(uc, "businessType") != 3) continue;
            int total = 0;
            for (JsonElement e : goods) {
                JsonObject g = e.getAsJsonObject();
                JsonObject sku = r.store().byId("skus", Store.str(g, "bussineId"));
                if (sku != null && forSku(uc, Store.str(sku, "id"))) total += Store.num(sku, "price") * Store.num(g, "num");
            }
            if (total == 0 || total < Store.num(uc, "minPrice")) continue;
            JsonObject o = new JsonObject();
            JsonObject model = couponInfo(uc);
            model.add("id", uc.has("couponId") ? uc.get("couponId") : uc.get("templateId"));
            model.addProperty("storageLimit", PointsApi.storageLimit(PointsApi.template(r.store(), uc)));
            o.add("couponModel", model);
            JsonObject pick = new JsonObject();
            pick.add("id", uc.get("id"));
            pick.addProperty("status", 1);
            pick.add("expireStartTime", uc.get("createTime"));
            pick.addProperty("expireStopTime", PointsApi.expireStop(r.store(), uc));
            o.add("pickupModel", pick);
            o.add("rules", rules(uc));
            JsonObject dp = new JsonObject();
            dp.addProperty("amount", money(Math.min(Store.num(uc, "faceValue"), total)).get("amount").getAsString());
            o.add("discountPrice", dp);
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- cart

    private static Object cartPage(Req r) {
        String me = Store.str(r.needUser(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : Store.eq(r.store().t("cartItems"), "buyerId", me)) {
            JsonObject sku = r.store().byId("skus", Store.str(c, "skuId"));
            JsonObject spu = sku == null ? null : spuOf(r.store(), sku);
            if (spu == null) continue;
            JsonObject g = new JsonObject();
            g.add("spuId", spu.get("id"));
            g.add("skuId", sku.get("id"));
            g.add("shopId", spu.get("shopId"));
            g.add("name", spu.get("name"));
            g.addProperty("imageUrl", Store.str(sku, "imageUrl") != null ? Store.str(sku, "imageUrl") : Store.str(spu, "imageUrl"));
            g.add("saleLabel", spu.get("saleLabel"));
            g.add("salePrice", money(Store.num(sku, "price")));
            g.addProperty("stock", Store.num(sku, "stock"));
            // 4 = on sale; 5 = off the shelf or sold out (shown among the invalid goods)
            g.addProperty("status", Store.num(spu, "status") == 1 && Store.num(sku, "stock") > 0 ? 4 : 5);
            g.add("saleAttrModels", saleProps(sku));
            JsonObject cart = new JsonObject();
            cart.add("id", c.get("id"));
            cart.addProperty("num", Store.num(c, "num"));
            JsonObject row = new JsonObject();
            row.add("goodsModel", g);
            row.add("shoppingCart", cart);
            rows.add(row);
        }
        return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 100), "list");
    }

    /** Changes a cart row's quantity by updateNum; it stays within 1..stock. */
    private static Object updateCart(Req r) {
        String me = Store.str(r.needUser(), "id");
        String id = r.require("orderShoppingCartId");
        JsonObject c = Store.first(r.store().t("cartItems"), x -> id.equals(Store.str(x, "id")) && me.equals(Store.str(x, "buyerId")));
        if (c == null) throw new PetServer.ApiError("00404", "购物车商品不存在");
        int num = Store.num(c, "num") + r.intParam("updateNum", 0);
        JsonObject sku = r.store().byId("skus", Store.str(c, "skuId"));
        if (num < 1) throw new PetServer.ApiError("00063", "数量不能少于1件");
        if (sku == null || num > Store.num(sku, "stock")) throw new PetServer.ApiError("00060", "库存不足");
        c.addProperty("num", num);
        return "true";
    }

    // ---------------------------------------------------------------- orders

    /** Prices of itemRequestList (skuId, num) for orderType 2 (mall) or 5 (group buy), with freight, coupon and activity. */
    static JsonObject amount(Req r, String me) {
        Store st = r.store();
        JsonArray items = r.body().has("itemRequestList") ? r.body().getAsJsonArray("itemRequestList") : new JsonArray();
        if (items.size() == 0) throw new PetServer.ApiError("00001", "缺少参数 itemRequestList");
        int orderType = r.intParam("orderType", 2);
        if (orderType != 2 && orderType != 5) throw new PetServer.NotMine("00001", "不支持的订单类型");
        String activityId = r.param("activityId");
        int total = 0, pay = 0, pieces = 0;
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject in = e.getAsJsonObject();
            JsonObject sku = st.byId("skus", Store.str(in, "skuId"));
            JsonObject spu = sku == null ? null : spuOf(st, sku);
            int num = Store.num(in, "num");
            JsonObject it = new JsonObject();
            it.addProperty("shopId", spu == null ? Store.str(in, "shopId") : Store.str(spu, "shopId"));
            it.addProperty("storageId", "0");
            it.addProperty("skuId", Store.str(in, "skuId"));
            it.addProperty("num", num);
            if (in.has("shoppingCartId")) it.add("shoppingCartId", in.get("shoppingCartId"));
            String why = spu == null || Store.num(spu, "status") != 1 ? "商品已下架" : num < 1 ? "购买数量有误" : num > Store.num(sku, "stock") ? "库存不足" : null;
            it.addProperty("isValid", why == null);
            it.addProperty("remark", why == null ? "" : why);
            int unit = 0;
            if (spu != null) {
                unit = Store.num(sku, "price");
                JsonObject act = askedActivity(st, Store.str(spu, "id"), activityId, orderType == 5 ? 6 : 0);
                if (act != null && status(act) == 2) unit = activityPrice(act, spu, sku);
                total += Store.num(sku, "price") * num;
                pay += unit * num;
                pieces += num;
            }
            it.addProperty("paymentPrice", money(unit).get("amount").getAsString());
            it.addProperty("totalPaymentPrice", money(unit * num).get("amount").getAsString());
            it.addProperty("unitCent", unit);
            out.add(it);
        }
        int discount = total - pay;
        String couponId = r.param("userCouponId");
        int couponCut = 0;
        if (couponId != null) {
            JsonObject uc = st.byId("userCoupons", couponId);
            if (uc == null || !me.equals(Store.str(uc, "userId")) || Store.num(uc, "status") != 1) throw new PetServer.ApiError("00064", "优惠券不可用");
            if (pay < Store.num(uc, "minPrice")) throw new PetServer.ApiError("00065", "未达到优惠券使用门槛");
            couponCut = Math.min(pay, Store.num(uc, "faceValue"));
        }
        int freight = freight(st, pieces);
        JsonObject o = new JsonObject();
        o.add("totalPrice", money(total));
        o.add("freightPrice", money(freight));
        o.add("sellerDiscountPrice", money(discount + couponCut));
        o.add("totalPayPrice", money(pay - couponCut + freight));
        o.add("itemRequestList", out);
        return o;
    }

    static String orderNo(Store st) {
        return "M" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + st.newId();
    }

    /** Places a mall order (status 1 unpaid): prices as get_amount, stock held, cart rows and coupon used. */
    private static Object placeOrder(Req r) {
        JsonObject u = r.needUser();
        String me = Store.str(u, "id");
        Store st = r.store();
        if (r.intParam("orderType", 2) != 2 && r.intParam("orderType", 2) != 5) throw new PetServer.NotMine("00001", "不支持的订单类型");
        JsonObject addr = st.byId("addresses", r.require("userAddressId"));
        if (addr == null || !me.equals(Store.str(addr, "userId"))) throw new PetServer.ApiError("00404", "收货地址不存在");
        int orderType = r.intParam("orderType", 2);
        JsonObject calc = amount(r, me);
        for (JsonElement e : calc.getAsJsonArray("itemRequestList")) {
            JsonObject it = e.getAsJsonObject();
            if (!it.get("isValid").getAsBoolean()) throw new PetServer.ApiError("00066", Store.str(it, "remark"));
        }
        String no = orderNo(st);
        JsonObject order = new JsonObject();
        order.addProperty("buyerId", me);
        order.addProperty("bizType", 2);
        JsonObject info = new JsonObject();
        info.addProperty("orderNo", no);
        info.addProperty("orderStatus", 1);
        info.addProperty("orderType", orderType);
        info.addProperty("returnFlag", 0);
        info.addProperty("buyerMobile", Store.str(u, "mobile"));
        info.addProperty("buyerRemark", r.param("buyerRemark"));
        info.addProperty("createTime", Store.now());
        info.add("totalPrice", calc.get("totalPrice"));
        info.add("paymentPrice", calc.get("totalPayPrice"));
        info.add("freightPrice", calc.get("freightPrice"));
        order.add("serverInfo", info);
        order.add("totalDiscountPrice", calc.get("sellerDiscountPrice"));
        JsonObject a = new JsonObject();
        a.add("name", addr.get("name"));
        a.add("mobile", addr.get("mobile"));
        a.add("provice", addr.get("province"));
        a.add("city", addr.get("city"));
        a.add("conunty", addr.get("county"));
        a.add("address", addr.get("addressDetail"));
        order.add("address", a);
        JsonArray acts = new JsonArray();
        String activityId = r.param("activityId");
        if (activityId != null || orderType == 5) {
            JsonObject ai = new JsonObject();
            ai.addProperty("activityType", orderType == 5 ? 6 : 5);
            acts.add(ai);
        }
        order.add("activityInfos", acts);
        JsonArray vos = new JsonArray();
        for (JsonElement e : calc.getAsJsonArray("itemRequestList")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject sku = st.byId("skus", Store.str(it, "skuId"));
            JsonObject spu = spuOf(st, sku);
            int num = Store.num(it, "num");
            int unit = Store.num(it, "unitCent");
            sku.addProperty("stock", Store.num(sku, "stock") - num);
            JsonObject vo = new JsonObject();
            vo.addProperty("id", String.valueOf(st.newId()));
            vo.addProperty("orderNo", no);
            vo.add("shopId", spu.get("shopId"));
            vo.addProperty("storageId", "0");
            vo.add("skuId", sku.get("id"));
            vo.add("spuId", spu.get("id"));
            vo.add("name", spu.get("name"));
            vo.addProperty("pictureUrl", Store.str(spu, "imageUrl"));
            vo.addProperty("createTime", Store.now());
            vo.addProperty("num", num);
            vo.addProperty("refundNum", 0);
            vo.addProperty("refundedNum", 0);
            vo.addProperty("evaluationFlag", 1);
            vo.add("price", money(unit));
            vo.add("originalPrice", money(Store.num(sku, "price")));
            vo.add("paymentPrice", money(unit * num));
            vo.add("totalPrice", money(unit * num));
            vo.addProperty("saleLable", Store.num(spu, "saleLabel"));
            vo.add("saleAttrModels", saleProps(sku));
            vos.add(vo);
            String cartId = Store.str(it, "shoppingCartId");
            if (cartId != null) st.t("cartItems").removeIf(c -> cartId.equals(Store.str(c, "id")) && me.equals(Store.str(c, "buyerId")));
        }
        order.add("serverItemVos", vos);
        String couponId = r.param("userCouponId");
        if (couponId != null) {
            st.byId("userCoupons", couponId).addProperty("status", 2);
            order.addProperty("userCouponId", couponId);
        }
        JsonObject group = null;
        if (orderType == 5) {
            JsonObject first = vos.get(0).getAsJsonObject();
            JsonObject act = askedActivity(st, Store.str(first, "spuId"), null, 6);
            if (act == null || status(act) != 2) throw new PetServer.ApiError("00076", "拼团活动未开始或已结束");
            group = joinGroup(st, u, r.param("groupSponsorId"), act, Store.str(first, "skuId"), no);
            order.addProperty("groupSponsorId", Store.str(group, "id"));
        }
        st.insert("mallOrders", order);
        info.add("id", order.get("id"));
        JsonObject res = new JsonObject();
        res.addProperty("orderNo", no);
        res.addProperty("bizType", 2);
        res.add("payTotalPrice", info.get("paymentPrice"));
        return res;
    }

    /**
     * Starts a group (no sponsor id) or joins one that still waits for members. Group status: 1 the host has not
     * paid, 2 waiting for members, 3 complete, 8 failed; a member's status follows the group's once paid (payment
     * happens outside the app), and is 1 until then.
     */
    static JsonObject joinGroup(Store st, JsonObject u, String sponsorId, JsonObject act, String skuId, String orderNo) {
        JsonObject g;
        if (sponsorId != null) {
            g = st.byId("groups", sponsorId);
            if (g == null || Store.num(g, "status") != 2) throw new PetServer.ApiError("00077", "该团已结束");
            int paid = Store.where(members(g), m -> Store.num(m, "status") == 2).size();
            if (paid >= Store.num(g, "needPeopleNum")) throw new PetServer.ApiError("00078", "该团已满员");
            if (Store.first(members(g), m -> Store.str(u, "id").equals(Store.str(m, "userId"))) != null) throw new PetServer.ApiError("00079", "您已在该团中");
        } else {
            g = new JsonObject();
            g.add("activityId", act.get("id"));
            g.add("spuId", act.get("spuId"));
            g.addProperty("needPeopleNum", Store.num(act, "groupNum"));
            g.addProperty("status", 1);
            g.addProperty("endTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 24 * 3600 * 1000L)));
            g.add("participates", new JsonArray());
            st.insert("groups", g);
        }
        JsonObject m = new JsonObject();
        m.addProperty("userId", Store.str(u, "id"));
        m.addProperty("avatarUrl", Store.str(u, "avatar"));
        m.addProperty("skuId", skuId);
        m.addProperty("isHost", sponsorId == null ? 1 : 2);
        m.addProperty("status", 1);
        m.addProperty("orderNo", orderNo);
        g.getAsJsonArray("participates").add(m);
        return g;
    }

    static List<JsonObject> members(JsonObject group) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : group.getAsJsonArray("participates")) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject myOrder(Req r, String orderNo) {
        String me = Store.str(r.needUser(), "id");
        JsonObject o = Store.first(r.store().t("mallOrders"), x -> me.equals(Store.str(x, "buyerId"))
                && orderNo.equals(Store.str(x.getAsJsonObject("serverInfo"), "orderNo")));
        if (o == null) throw new PetServer.NotMine("00404", "订单不存在");
        return o;
    }

    /** The third-party payment order of an unpaid order (payStatus 1); payStatus 3 when already paid. The payment itself is billing. */
    private static Object payInfo(Req r) {
        JsonObject o = myOrder(r, r.require("bizOrderNo"));
        int status = Store.num(o.getAsJsonObject("serverInfo"), "orderStatus");
        if (status == 8 || status == 18) throw new PetServer.ApiError("00067", "订单已关闭");
        JsonObject p = new JsonObject();
        p.addProperty("payStatus", status == 1 ? 1 : 3);
        JsonObject d = new JsonObject();
        d.addProperty("body", "biz_order_no=" + r.param("bizOrderNo") + "&pay_method=" + r.param("payMethod"));
        d.addProperty("appid", "wx-app");
        d.addProperty("partnerid", "partner");
        d.addProperty("prepayid", "prepay-" + r.store().newId());
        d.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The appid, partnerid, prepayid and noncestr here are made-up values and sign is the
        // literal "unsigned", so these fields cannot start a real WeChat Pay app payment, which
        // checks a signature computed over them and rejects a request whose sign does not match.
        d.addProperty("sign", "unsigned");
        p.add("data", d);
        JsonObject req = new JsonObject();
        req.addProperty("bizOrderNo", r.param("bizOrderNo"));
        req.addProperty("bizType", r.param("bizType"));
        req.addProperty("payMethod", r.param("payMethod"));
        req.addProperty("prepayId", Store.str(d, "prepayid"));
        req.addProperty("payStatus", Store.num(p, "payStatus"));
        r.store().insert("payRequests", req);
        return p;
    }

    static JsonObject money(int cents) {
        JsonObject m = new JsonObject();
        m.addProperty("amount", String.format("%.2f", cents / 100.0));
        m.addProperty("cent", cents);
        return m;
    }

    static int status(JsonObject activity) {
        String now = Store.now();
        if (now.compareTo(Store.str(activity, "startTime")) < 0) return 1;
        return now.compareTo(Store.str(activity, "endTime")) > 0 ? 3 : 2;
    }

    /** The running activity of a spu, or null. */
    static JsonObject runningActivity(Store st, String spuId) {
        return Store.first(st.t("activities"), a -> spuId.equals(Store.str(a, "spuId")) && status(a) == 2);
    }

    /** The flash-sale session (goodsActivities) that holds an activity, or null. */
    static JsonObject sessionOf(Store st, String activityId) {
        return Store.first(st.t("goodsActivities"), g -> g.has("activityIds") && g.getAsJsonArray("activityIds").contains(new com.google.gson.JsonPrimitive(activityId)));
    }

    /** A spu as the list beans read it: prices as money, activity price and sale label. */
    static JsonObject goods(Store st, JsonObject spu) {
        JsonObject g = new JsonObject();
        g.add("spuId", spu.get("id"));
        g.add("id", spu.get("id"));
        g.add("name", spu.get("name"));
        g.add("imageUrl", spu.get("imageUrl"));
        g.add("salePrice", money(Store.num(spu, "salePrice")));
        g.add("suggestPrice", money(Store.num(spu, "suggestPrice")));
        g.addProperty("saleNum", Store.num(spu, "saleNum"));
        JsonObject a = runningActivity(st, Store.str(spu, "id"));
        int label = Store.num(spu, "saleLabel");
        if (a != null) {
            g.addProperty("activityId", Store.str(a, "id"));
            g.add("activityPrice", money(Store.num(a, "activityPrice")));
            if (Store.num(a, "activityType") == 5) label = 3;
        } else {
            g.add("activityPrice", money(Store.num(spu, "salePrice")));
        }
        g.addProperty("saleLabel", label);
        return g;
    }

    private static Object activityPage(Req r, String type, List<String> statuses) {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject session = r.param("goodsActivityId") == null ? null : r.store().byId("goodsActivities", r.param("goodsActivityId"));
        for (JsonObject a : Store.eq(r.store().t("activities"), "activityType", type)) {
            if (r.param("goodsActivityId") != null && (session == null || sessionOf(r.store(), Store.str(a, "id")) != session)) continue;
            int st = status(a);
            if (!statuses.isEmpty() && !statuses.contains(String.valueOf(st))) continue;
            JsonObject spu = r.store().byId("spus", Store.str(a, "spuId"));
            if (spu == null) continue;
            JsonObject g = goods(r.store(), spu);
            g.addProperty("id", Store.str(a, "id"));
            g.addProperty("activityId", Store.str(a, "id"));
            g.add("activityPrice", money(Store.num(a, "activityPrice")));
            g.addProperty("status", st);
            g.addProperty("activityStatus", st);
            JsonObject sess = sessionOf(r.store(), Store.str(a, "id"));
            if (sess != null) g.addProperty("goodsActivityId", Store.str(sess, "id"));
            g.add("startTime", a.get("startTime"));
            g.add("endTime", a.get("endTime"));
            if ("6".equals(type)) {
                // group-buy rows open the goods' group page, which asks by spu id
                g.add("id", spu.get("id"));
                g.addProperty("salePrice", String.valueOf(Store.num(spu, "salePrice")));
                g.addProperty("groupNum", Store.num(a, "groupNum"));
                g.addProperty("needPeopleNum", Store.num(a, "groupNum"));
            }
            rows.add(g);
        }
        return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 10), "list");
    }

    private static Object addCart(Req r) {
        String me = Store.str(r.needUser(), "id");
        String skuId = r.require("skuId");
        JsonObject sku = r.store().byId("skus", skuId);
        if (sku == null) throw new PetServer.ApiError("00404", "商品规格不存在");
        int num = Math.max(1, r.intParam("num", 1));
        JsonObject item = Store.first(r.store().t("cartItems"), c -> me.equals(Store.str(c, "buyerId")) && skuId.equals(Store.str(c, "skuId")));
        int total = num + (item == null ? 0 : Store.num(item, "num"));
        if (total > Store.num(sku, "stock")) throw new PetServer.ApiError("00060", "库存不足");
        if (item == null) {
            item = new JsonObject();
            item.addProperty("buyerId", me);
            item.addProperty("skuId", skuId);
            item.add("spuId", sku.get("spuId"));
            item.addProperty("shopId", r.param("shopId") != null ? r.param("shopId") : Store.str(sku, "shopId"));
            item.addProperty("orderType", r.intParam("orderType", 2));
            r.store().insert("cartItems", item);
        }
        item.addProperty("num", total);
        return Store.str(item, "id");
    }

    /** Gives the new-user coupons once per user: "true" when given now, "false" otherwise. */
    private static Object newUserCoupon(Req r) {
        JsonObject u = r.needUser();
        String me = Store.str(u, "id");
        String business = r.param("businessType");
        List<JsonObject> templates = Store.eq(Store.eq(r.store().t("couponTemplates"), "newUser", "true"), "businessType", business);
        boolean given = false;
        for (JsonObject t : templates) {
            String tid = Store.str(t, "id");
            if (Store.first(r.store().t("userCoupons"), c -> me.equals(Store.str(c, "userId")) && tid.equals(Store.str(c, "templateId"))) != null) continue;
            JsonObject c = new JsonObject();
            for (String f : new String[]{"couponName", "businessType", "couponType", "faceValue", "minPrice"}) {
                JsonElement e = t.get(f);
                if (e != null) c.add(f, e);
            }
            c.addProperty("userId", me);
            c.addProperty("userMobile", Store.str(u, "mobile"));
            c.addProperty("templateId", tid);
            c.addProperty("status", 1);
            r.store().insert("userCoupons", c);
            given = true;
        }
        return given ? "true" : "false";
    }
}
