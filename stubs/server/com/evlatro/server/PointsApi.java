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
        if (Store.str(launch, "orderNo") != null) throw new PetServer.ApiError("00082", "该砍价已下单");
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
