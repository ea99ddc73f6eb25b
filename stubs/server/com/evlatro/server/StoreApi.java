// Backend stand-in, service stores: the store list of the service tab (searched by keyword, ordered by
// distance or rating), a store's page, its service menu and services, reviews and merchant info
// (pethouse-api); service orders, consumption codes, reviews of used services and refunds
// (pethouse-mall); service coupons (pethouse-coupon) and the pay request (pethouse-pay), which
// records the request and answers "to pay": billing is not rebuilt, so the order stays unpaid.
// Prices are kept in cents and answered as {"amount":"68.00","cent":6800}.
// Order status: 1 to pay, 2 to use, 3 to review, 4 done, 8 closed. Code isConsumer: 1 usable,
// 2 used (the store redeems it), 3 refunded. Item evaluationFlag: 1 may review, 2 reviewed.
// Refund status: 1 submitted, 8 withdrawn. The order, refund and pay endpoints are shared with other areas: a
// request for another area's orders throws PetServer.NotMine and is answered by that area's handler.
package com.evlatro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StoreApi {
    static final String API = "pethouse-api/";
    static final String MALL = "pethouse-mall/";
    static final String COUPON = "pethouse-coupon/";
    static final String PAY = "pethouse-pay/";
    /** businessType of service coupons (mall coupons are 3). */
    static final String SERVICE_COUPON = "1";
    private static final Random RANDOM = new Random();

    static void register(PetServer s) {
        s.route("POST", API + "shopStorage/get_storage_and_servers", StoreApi::search);
        s.route("GET", API + "shopStorage/get_detail", StoreApi::storageDetail);
        s.route("GET", API + "shopStorageServer", StoreApi::menu);
        s.route("GET", API + "shopServerInfo/get_page", StoreApi::serverPage);
        s.route("GET", API + "shopServerInfo/get_detail", StoreApi::serverDetail);
        s.route("GET", API + "shopServerReplay", StoreApi::replies);
        s.route("GET", API + "shopInfo/get_submit_info_detail", StoreApi::shopInfo);
        s.route("POST", COUPON + "couponUserPickup/get_user_server_coupons", StoreApi::serviceCoupons);
        s.route("POST", MALL + "orderAmount/get_amount", StoreApi::amount);
        s.route("POST", MALL + "orderServerInfo/add", StoreApi::addOrder);
        s.route("GET", MALL + "orderServerInfo/get_user_order_page", StoreApi::orderPage);
        s.route("GET", MALL + "orderServerInfo/get_detail", StoreApi::orderDetail);
        s.route("POST", MALL + "orderServerInfo/close_order", StoreApi::closeOrder);
        s.route("GET", MALL + "orderConsumerCode/get_item_codes", StoreApi::itemCodes);
        s.route("GET", MALL + "orderServerItem/get_user_tobe_evaluation", StoreApi::toReview);
        s.route("POST", MALL + "orderServerItem/add_evaluation", StoreApi::addReview);
        s.route("POST", MALL + "orderRefundInfo/apply_refund", StoreApi::applyRefund);
        s.route("GET", MALL + "orderRefundInfo/get_user_page", StoreApi::refundPage);
        s.route("GET", MALL + "orderRefundInfo/get_detail", StoreApi::refundDetail);
        s.route("POST", MALL + "orderRefundInfo/user_cancel_apply_refund", StoreApi::cancelRefund);
        s.route("POST", PAY + "payRequest/create_third_order", StoreApi::pay);
    }

    // ---------------------------------------------------------------- stores and services

    /** queryType 1 = nearest first (when latitude/longitude are sent), 2 = best rated first. */
    private static Object search(Req r) {
        Store st = r.store();
        String kw = r.param("keyWord");
        String lat = r.param("latitude");
        String lng = r.param("longitude");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject storage : Store.eq(st.t("storages"), "status", "1")) {
            String id = Store.str(storage, "id");
            List<JsonObject> servers = Store.eq(Store.eq(st.t("storageServers"), "storageId", id), "status", "2");
            if (kw != null && !Store.str(storage, "storageName").contains(kw) && Store.like(servers, kw, "serverName", "serverTypeName").isEmpty()) {
                continue;
            }
            JsonObject vo = storageVo(st, storage);
            if (lat != null && lng != null) {
                vo.addProperty("distance", Math.round(meters(Double.parseDouble(lat), Double.parseDouble(lng),
                        storage.get("latitude").getAsDouble(), storage.get("longitude").getAsDouble())));
            }
            JsonObject row = new JsonObject();
            row.add("storageVo", vo);
            List<JsonObject> ordered = kw == null ? servers : sortMatchesFirst(servers, kw);
            row.add("storageServers", Store.array(ordered));
            JsonArray goods = new JsonArray();
            for (JsonObject sv : ordered) goods.add(goods(st, sv));
            row.add("servers", goods);
            rows.add(row);
        }
        Comparator<JsonObject> order;
        if (r.intParam("queryType", 1) == 2) {
            order = Comparator.comparingDouble(o -> -o.getAsJsonObject("storageVo").get("star").getAsDouble());
        } else {
            order = Comparator.comparingDouble(o -> o.getAsJsonObject("storageVo").has("distance")
                    ? o.getAsJsonObject("storageVo").get("distance").getAsDouble() : Double.MAX_VALUE);
        }
        rows.sort(order);
        return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    private static List<JsonObject> sortMatchesFirst(List<JsonObject> servers, String kw) {
        List<JsonObject> out = new ArrayList<>(Store.like(servers, kw, "serverName", "serverTypeName"));
        for (JsonObject s : servers) if (!out.contains(s)) out.add(s);
        return out;
    }

    /** Great-circle distance in metres. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static JsonObject money(long cents) {
        JsonObject m = new JsonObject();
        m.addProperty("amount", String.format("%.2f", cents / 100.0));
        m.addProperty("cent", cents);
        return m;
    }

    /** Cents from a yuan amount sent by the app ("68.0", 68). */
    static long cents(String yuan) {
        return yuan == null ? 0 : Math.round(Double.parseDouble(yuan) * 100);
    }

    private static JsonObject storage(Store st, String storageId) {
        JsonObject s = st.byId("storages", storageId);
        if (s == null || !"1".equals(Store.str(s, "status"))) throw new PetServer.ApiError("00404", "门店不存在");
        return s;
    }

    /** A storage as StoreBean reads it: the list row, its address and hours, and its page info. */
    static JsonObject storageVo(Store st, JsonObject storage) {
        JsonObject vo = storage.deepCopy();
        vo.add("addressDetail", storage.get("address"));
        vo.addProperty("openingHours", Store.str(storage, "businessStartTime") + ":00");
        vo.addProperty("closeHours", Store.str(storage, "businessEndTime") + ":00");
        JsonObject info = Store.first(st.t("storageInfos"), i -> Store.str(storage, "id").equals(Store.str(i, "storageId")));
        if (info != null) {
            for (Map.Entry<String, JsonElement> e : info.entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("storageId")) vo.add(e.getKey(), e.getValue());
            }
        }
        Double star = averageStar(st, Store.str(storage, "id"), null);
        if (star != null) vo.addProperty("star", star);
        return vo;
    }

    /** The mean of the storage's (or service's) review stars, one decimal; null without reviews. */
    private static Double averageStar(Store st, String storageId, String serverId) {
        List<JsonObject> rs = Store.eq(Store.eq(st.t("serverReplies"), "storageId", storageId), "serverId", serverId);
        if (rs.isEmpty()) return null;
        double sum = 0;
        for (JsonObject x : rs) sum += x.get("star").getAsDouble();
        return Math.round(sum / rs.size() * 10) / 10.0;
    }

    /** The service categories of a storage: one per serverType of its services on sale. */
    private static List<JsonObject> categories(Store st, String storageId) {
        Map<String, JsonObject> byType = new LinkedHashMap<>();
        for (JsonObject sv : Store.eq(Store.eq(st.t("storageServers"), "storageId", storageId), "status", "2")) {
            String type = Store.str(sv, "serverType");
            if (byType.containsKey(type)) continue;
            JsonObject c = new JsonObject();
            c.add("shopId", sv.get("shopId"));
            c.add("storageId", sv.get("storageId"));
            c.add("serverName", sv.get("serverTypeName"));
            c.addProperty("serverValue", type);
            byType.put(type, c);
        }
        return new ArrayList<>(byType.values());
    }

    /** How many of a service were sold: the seeded count plus the units of paid orders. */
    private static int soldNum(Store st, JsonObject sv, JsonObject info) {
        int n = Store.num(info, "soldNum");
        for (JsonObject item : Store.eq(st.t("orderItems"), "skuId", Store.str(sv, "id"))) {
            JsonObject o = order(st, Store.str(item, "orderNo"));
            int status = Store.num(o, "orderStatus");
            if (o != null && Store.num(o, "orderType") == 1 && status >= 2 && status <= 4) n += Store.num(item, "num");
        }
        return n;
    }

    /** A service as StoreGoodsBean reads it: the storage-server row with its details and prices. */
    static JsonObject goods(Store st, JsonObject sv) {
        JsonObject info = Store.first(st.t("serverInfos"), i -> Store.str(sv, "id").equals(Store.str(i, "serverId")));
        JsonObject g = new JsonObject();
        if (info != null) {
            for (Map.Entry<String, JsonElement> e : info.entrySet()) g.add(e.getKey(), e.getValue().deepCopy());
            g.remove("serverId");
            g.remove("originalPrice");
            if (info.has("serverItems")) {
                for (JsonElement it : g.getAsJsonArray("serverItems")) {
                    JsonObject item = it.getAsJsonObject();
                    item.add("price", money(Store.num(item, "price")));
                }
            }
        }
        for (String f : new String[]{"id", "shopId", "storageId", "serverName", "serverType", "status"}) g.add(f, sv.get(f));
        JsonObject storage = st.byId("storages", Store.str(sv, "storageId"));
        g.add("storageName", storage == null ? null : storage.get("storageName"));
        g.add("offerPrice", money(Store.num(sv, "price")));
        g.add("orininalPrice", money(info != null && info.has("originalPrice") ? Store.num(info, "originalPrice") : Store.num(sv, "price")));
        g.addProperty("soldNum", soldNum(st, sv, info));
        Double star = averageStar(st, Store.str(sv, "storageId"), Store.str(sv, "id"));
        if (star != null) g.addProperty("star", star);
        return g;
    }

    private static Object storageDetail(Req r) {
        Store st = r.store();
        JsonObject storage = storage(st, r.require("storageId"));
        JsonObject vo = storageVo(st, storage);
        JsonObject d = new JsonObject();
        d.add("star", vo.get("star"));
        d.add("storage", vo);
        d.add("logoUrls", vo.get("logoUrls"));
        d.add("servers", Store.array(categories(st, Store.str(storage, "id"))));
        d.add("devices", vo.has("devices") ? vo.get("devices") : new JsonArray());
        return d;
    }

    private static Object menu(Req r) {
        storage(r.store(), r.require("storageId"));
        return Store.page(categories(r.store(), r.param("storageId")), r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    /** The services of a storage in one category (serverType); status 2 = on sale. */
    private static Object serverPage(Req r) {
        Store st = r.store();
        List<JsonObject> rows = Store.eq(st.t("storageServers"), "storageId", r.require("storageId"));
        rows = Store.eq(Store.eq(rows, "serverType", r.param("serverType")), "status", r.param("status"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sv : rows) out.add(goods(st, sv));
        return Store.page(out, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    private static Object serverDetail(Req r) {
        JsonObject sv = r.store().byId("storageServers", r.require("serverId"));
        if (sv == null || !"2".equals(Store.str(sv, "status"))) throw new PetServer.ApiError("00404", "服务已下架");
        return goods(r.store(), sv);
    }

    /** Reviews of a storage, or of one service when serverId is sent, newest first. */
    private static Object replies(Req r) {
        Store st = r.store();
        List<JsonObject> rows = Store.eq(Store.eq(st.t("serverReplies"), "storageId", r.require("storageId")), "serverId", r.param("serverId"));
        rows = Store.sortBy(rows, "createTime", true);
        List<JsonObject> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject x = rows.get(i).deepCopy();
            if (!x.has("subReplayVos")) x.add("subReplayVos", new JsonArray());
            if (!x.has("images")) x.add("images", new JsonArray());
            out.add(x);
        }
        return Store.page(out, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    private static Object shopInfo(Req r) {
        String shopId = r.require("id");
        JsonObject info = Store.first(r.store().t("shopInfos"), s -> shopId.equals(Store.str(s, "shopId")));
        if (info == null) throw new PetServer.ApiError("00404", "商家信息不存在");
        return info;
    }

    // ---------------------------------------------------------------- coupons and prices

    /** The user's service coupons; with bussineDatas, only those usable on those goods, with their discount. */
    private static Object serviceCoupons(Req r) {
        Store st = r.store();
        String me = Store.str(r.needUser(), "id");
        List<JsonObject> rows = Store.eq(Store.eq(st.t("userCoupons"), "userId", me), "businessType", SERVICE_COUPON);
        List<String> statuses = r.params("statuss");
        JsonElement goods = r.body().get("bussineDatas");
        long total = -1;
        if (goods != null && goods.isJsonArray()) {
            total = 0;
            for (JsonElement e : goods.getAsJsonArray()) {
                JsonObject g = e.getAsJsonObject();
                JsonObject sv = st.byId("storageServers", Store.str(g, "bussineId"));
                if (sv != null) total += (long) Store.num(sv, "price") * Math.max(1, Store.num(g, "num"));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : rows) {
            if (!statuses.isEmpty() && !statuses.contains(Store.str(c, "status"))) continue;
            if (total >= 0 && (Store.num(c, "status") != 1 || total < Store.num(c, "minPrice"))) continue;
            out.add(serviceCoupon(st, c));
        }
        return out;
    }

    private static JsonObject serviceCoupon(Store st, JsonObject c) {
        JsonObject model = new JsonObject();
        model.add("id", c.get("templateId"));
        model.add("title", c.get("couponName"));
        model.addProperty("couponType", Store.num(c, "couponType"));
        model.addProperty("storageLimit", PointsApi.storageLimit(PointsApi.template(st, c)));
        JsonObject max = new JsonObject();
        max.addProperty("amount", money(Store.num(c, "faceValue")).get("amount").getAsString());
        model.add("maxPrice", max);
        JsonObject pickup = new JsonObject();
        pickup.add("id", c.get("id"));
        pickup.addProperty("status", Store.num(c, "status"));
        pickup.add("expireStartTime", c.get("expireStartTime"));
        pickup.add("expireStopTime", c.get("expireStopTime"));
        JsonObject rule = new JsonObject();
        rule.addProperty("fullVal", Store.num(c, "minPrice"));
        rule.addProperty("reductionVal", Store.num(c, "faceValue"));
        JsonArray rules = new JsonArray();
        rules.add(rule);
        JsonObject o = new JsonObject();
        o.add("couponModel", model);
        o.add("pickupModel", pickup);
        o.add("rules", rules);
        o.add("discountPrice", max.deepCopy());
        return o;
    }

    /** Prices the service lines from the stored prices; each line says whether it can be bought. */
    private static JsonObject price(Store st, JsonArray lines, String userId, String userCouponId) {
        JsonArray items = new JsonArray();
        long total = 0;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            String skuId = Store.str(l, "skuId") != null ? Store.str(l, "skuId") : Store.str(l, "bussineId");
            int num = Store.num(l, "num");
            JsonObject sv = st.byId("storageServers", skuId);
            JsonObject item = new JsonObject();
            item.addProperty("skuId", skuId);
            item.addProperty("num", num);
            item.addProperty("isValid", true);
            if (sv == null || !"2".equals(Store.str(sv, "status"))) {
                item.addProperty("isValid", false);
                item.addProperty("remark", "服务已下架");
            } else {
                JsonObject info = Store.first(st.t("serverInfos"), i -> skuId.equals(Store.str(i, "serverId")));
                int stock = Store.num(info, "num");
                if (num < 1 || (stock > 0 && num > stock - soldNum(st, sv, info))) {
                    item.addProperty("isValid", false);
                    item.addProperty("remark", "库存不足");
                }
                item.add("shopId", sv.get("shopId"));
                item.add("storageId", sv.get("storageId"));
                long line = (long) Store.num(sv, "price") * num;
                item.addProperty("paymentPrice", money(Store.num(sv, "price")).get("amount").getAsString());
                item.addProperty("totalPaymentPrice", money(line).get("amount").getAsString());
                total += line;
            }
            items.add(item);
        }
        long discount = 0;
        if (userCouponId != null) {
            JsonObject c = st.byId("userCoupons", userCouponId);
            if (c == null || !userId.equals(Store.str(c, "userId")) || !SERVICE_COUPON.equals(Store.str(c, "businessType"))
                    || Store.num(c, "status") != 1) {
                throw new PetServer.ApiError("00070", "优惠券不可用");
            }
            if (total < Store.num(c, "minPrice")) throw new PetServer.ApiError("00071", "未达到优惠券使用门槛");
            discount = Math.min(total, Store.num(c, "faceValue"));
        }
        JsonObject cal = new JsonObject();
        cal.add("totalPrice", money(total));
        cal.add("sellerDiscountPrice", money(discount));
        cal.add("freightPrice", money(0));
        cal.add("totalPayPrice", money(total - discount));
        cal.add("itemRequestList", items);
        return cal;
    }

    private static Object amount(Req r) {
        JsonObject u = r.needUser();
        if (r.intParam("orderType", 1) != 1) throw new PetServer.NotMine("00001", "不支持的订单类型");
        JsonArray lines = r.body().getAsJsonArray("itemRequestList");
        if (lines == null || lines.size() == 0) throw new PetServer.ApiError("00001", "缺少参数 itemRequestList");
        return price(r.store(), lines, Store.str(u, "id"), r.param("userCouponId"));
    }

    // ---------------------------------------------------------------- service orders

    /** A service order (orderType 1) by its number; the orders table also holds other areas' orders. */
    static JsonObject order(Store st, String orderNo) {
        return orderNo == null ? null : Store.first(st.t("orders"), o -> orderNo.equals(Store.str(o, "orderNo")) && Store.num(o, "orderType") == 1);
    }

    /** My service order; another area's order number is left to that area's handler. */
    private static JsonObject myOrder(Req r, String orderNo) {
        String me = Store.str(r.needUser(), "id");
        JsonObject o = order(r.store(), orderNo);
        if (o == null) throw new PetServer.NotMine("00404", "订单不存在");
        if (!me.equals(Store.str(o, "buyerId"))) throw new PetServer.ApiError("00404", "订单不存在");
        return o;
    }

    private static List<JsonObject> items(Store st, String orderNo) {
        return Store.eq(st.t("orderItems"), "orderNo", orderNo);
    }

    private static List<JsonObject> codes(Store st, String itemId) {
        return Store.sortBy(Store.eq(st.t("consumerCodes"), "orderItemId", itemId), "id", true);
    }

    private static String orderNo(Store st, String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + st.newId();
    }

    private static Object addOrder(Req r) {
        Store st = r.store();
        JsonObject u = r.needUser();
        String me = Store.str(u, "id");
        if (r.intParam("orderType", 1) != 1) throw new PetServer.NotMine("00001", "不支持的订单类型");
        JsonArray lines = r.body().getAsJsonArray("itemRequestList");
        if (lines == null || lines.size() == 0) throw new PetServer.ApiError("00001", "缺少参数 itemRequestList");
        String mobile = r.param("buyerMobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new PetServer.ApiError("00002", "手机号格式不正确");
        String couponId = r.param("userCouponId");
        JsonObject cal = price(st, lines, me, couponId);
        for (JsonElement e : cal.getAsJsonArray("itemRequestList")) {
            JsonObject l = e.getAsJsonObject();
            if (!l.get("isValid").getAsBoolean()) throw new PetServer.ApiError("00060", Store.str(l, "remark"));
        }
        String no = orderNo(st, "S");
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", no);
        o.addProperty("orderType", 1);
        o.addProperty("bizType", 1);
        o.addProperty("orderStatus", 1);
        o.addProperty("buyerId", me);
        o.addProperty("buyerMobile", mobile);
        o.addProperty("buyerName", r.param("buyerName"));
        o.addProperty("buyerRemark", r.param("buyerRemark"));
        o.addProperty("source", r.intParam("source", 1));
        o.addProperty("userCouponId", couponId);
        o.addProperty("totalPrice", cal.getAsJsonObject("totalPrice").get("cent").getAsLong());
        o.addProperty("discountPrice", cal.getAsJsonObject("sellerDiscountPrice").get("cent").getAsLong());
        o.addProperty("paymentPrice", cal.getAsJsonObject("totalPayPrice").get("cent").getAsLong());
        st.insert("orders", o);
        long total = o.get("totalPrice").getAsLong(), discount = o.get("discountPrice").getAsLong();
        long left = discount;
        JsonArray priced = cal.getAsJsonArray("itemRequestList");
        for (int i = 0; i < priced.size(); i++) {
            JsonObject l = priced.get(i).getAsJsonObject();
            JsonObject sv = st.byId("storageServers", Store.str(l, "skuId"));
            JsonObject g = goods(st, sv);
            long line = cents(Store.str(l, "totalPaymentPrice"));
            // the coupon discount is shared over the lines by their price; the last line takes the rest
            long share = i == priced.size() - 1 ? left : (total == 0 ? 0 : discount * line / total);
            left -= share;
            JsonObject item = new JsonObject();
            item.addProperty("orderNo", no);
            item.add("shopId", sv.get("shopId"));
            item.add("storageId", sv.get("storageId"));
            item.add("storageName", g.get("storageName"));
            item.add("skuId", sv.get("id"));
            item.add("name", sv.get("serverName"));
            JsonArray banners = g.getAsJsonArray("bannerUrls");
            item.add("pictureUrl", banners != null && banners.size() > 0 ? banners.get(0).getAsJsonObject().get("imageUrl") : null);
            item.add("num", l.get("num"));
            item.addProperty("useNum", 0);
            item.addProperty("refundNum", 0);
            item.addProperty("refundedNum", 0);
            item.addProperty("evaluationFlag", 1);
            item.add("isRefund", g.has("isRefund") ? g.get("isRefund") : null);
            item.addProperty("price", Store.num(sv, "price"));
            item.addProperty("originalPrice", g.getAsJsonObject("orininalPrice").get("cent").getAsLong());
            item.addProperty("totalPrice", line);
            item.addProperty("paymentPrice", line - share);
            if (g.has("validity")) item.add("validity", g.get("validity"));
            st.insert("orderItems", item);
        }
        if (couponId != null) {
            JsonObject c = st.byId("userCoupons", couponId);
            c.addProperty("status", 2);
            c.addProperty("orderNo", no);
        }
        JsonObject out = new JsonObject();
        out.addProperty("orderNo", no);
        out.addProperty("bizType", 1);
        out.add("payTotalPrice", money(o.get("paymentPrice").getAsLong()));
        return out;
    }

    /**
     * Brings a paid order up to date: each unit of a paid item gets a consumption code, the used
     * and refunded units are counted from the codes, and an order whose units are all used or
     * refunded (at least one used) waits for its review.
     */
    static void refresh(Store st, JsonObject o) {
        int status = Store.num(o, "orderStatus");
        if (Store.num(o, "orderType") != 1 || status < 2 || status > 3) return;
        boolean allSpent = true, anyUsed = false;
        for (JsonObject item : items(st, Store.str(o, "orderNo"))) {
            String itemId = Store.str(item, "id");
            List<JsonObject> cs = codes(st, itemId);
            for (int i = cs.size(); i < Store.num(item, "num"); i++) {
                JsonObject c = new JsonObject();
                c.addProperty("orderItemId", itemId);
                c.add("orderNo", o.get("orderNo"));
                c.addProperty("consumerCode", newCode(st));
                c.addProperty("isConsumer", 1);
                st.insert("consumerCodes", c);
            }
            int used = Store.eq(codes(st, itemId), "isConsumer", "2").size();
            item.addProperty("useNum", used);
            anyUsed |= used > 0;
            allSpent &= used + Store.num(item, "refundNum") + Store.num(item, "refundedNum") >= Store.num(item, "num");
        }
        if (status == 2 && allSpent && anyUsed) o.addProperty("orderStatus", 3);
    }

    private static String newCode(Store st) {
        String code;
        do {
            code = String.format("%012d", Math.abs(RANDOM.nextLong()) % 1_000_000_000_000L);
        } while (!Store.eq(st.t("consumerCodes"), "consumerCode", code).isEmpty());
        return code;
    }

    /** An order as StoreOrderBean.DataBean reads it. */
    static JsonObject orderVo(Store st, JsonObject o) {
        refresh(st, o);
        JsonObject info = new JsonObject();
        for (String f : new String[]{"id", "orderNo", "orderStatus", "orderType", "buyerMobile", "buyerRemark", "createTime",
                "paymentConfirmTime", "endTime"}) {
            if (o.has(f)) info.add(f, o.get(f));
        }
        info.addProperty("returnFlag", Store.num(o, "returnFlag"));
        info.add("totalPrice", money(Store.num(o, "totalPrice")));
        info.add("paymentPrice", money(Store.num(o, "paymentPrice")));
        info.add("freightPrice", money(0));
        JsonArray vos = new JsonArray();
        for (JsonObject item : items(st, Store.str(o, "orderNo"))) {
            JsonObject v = item.deepCopy();
            for (String f : new String[]{"price", "originalPrice", "paymentPrice", "totalPrice"}) v.add(f, money(Store.num(item, f)));
            JsonArray cs = new JsonArray();
            for (JsonObject c : codes(st, Store.str(item, "id"))) {
                JsonObject cv = new JsonObject();
                cv.add("isConsumer", c.get("isConsumer"));
                cv.add("consumerTime", c.get("consumerTime"));
                cs.add(cv);
            }
            v.add("consumerCodes", cs);
            vos.add(v);
        }
        JsonObject d = new JsonObject();
        d.addProperty("bizType", Store.num(o, "bizType"));
        d.add("serverInfo", info);
        d.add("serverItemVos", vos);
        d.add("totalDiscountPrice", money(Store.num(o, "discountPrice")));
        return d;
    }

    /**
     * Lists of service orders: no order type asked for (orderTypes or orderType), or type 1; lists of
     * other types are left to their areas' handlers.
     */
    private static void serviceList(Req r) {
        List<String> types = new ArrayList<>(r.params("orderTypes"));
        if (r.param("orderType") != null) types.add(r.param("orderType"));
        if (!types.isEmpty() && !types.contains("1")) throw new PetServer.NotMine("00001", "不支持的订单类型");
    }

    /** My orders, newest first; status 0 = all. */
    private static Object orderPage(Req r) {
        Store st = r.store();
        String me = Store.str(r.needUser(), "id");
        serviceList(r);
        int status = r.intParam("status", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Store.eq(Store.eq(st.t("orders"), "buyerId", me), "orderType", "1")) {
            refresh(st, o);
            if (status != 0 && Store.num(o, "orderStatus") != status) continue;
            out.add(orderVo(st, o));
        }
        return Store.page(out, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    private static Object orderDetail(Req r) {
        return orderVo(r.store(), myOrder(r, r.require("orderNo")));
    }

    /** Closes an unpaid order; its coupon can be used again. */
    private static Object closeOrder(Req r) {
        Store st = r.store();
        JsonObject o = myOrder(r, r.require("orderNo"));
        if (Store.num(o, "orderStatus") != 1) throw new PetServer.ApiError("00080", "只能取消待支付的订单");
        o.addProperty("orderStatus", 8);
        o.addProperty("autoClose", r.intParam("autoClose", 2));
        o.addProperty("endTime", Store.now());
        JsonObject c = st.byId("userCoupons", Store.str(o, "userCouponId"));
        if (c != null && Store.num(c, "status") == 2) {
            c.addProperty("status", 1);
            c.remove("orderNo");
        }
        return "订单已取消";
    }

    private static JsonObject myItem(Req r, String itemId) {
        JsonObject item = r.store().byId("orderItems", itemId);
        if (item == null) throw new PetServer.NotMine("00404", "订单服务不存在");
        JsonObject o = myOrder(r, Store.str(item, "orderNo"));
        refresh(r.store(), o);
        return item;
    }

    private static Object itemCodes(Req r) {
        JsonObject item = myItem(r, r.require("orderItemId"));
        JsonArray out = new JsonArray();
        for (JsonObject c : codes(r.store(), Store.str(item, "id"))) {
            JsonObject v = new JsonObject();
            v.add("consumerCode", c.get("consumerCode"));
            v.add("isConsumer", c.get("isConsumer"));
            out.add(v);
        }
        return out;
    }

    /** Items of my orders that were used and not yet reviewed. */
    private static Object toReview(Req r) {
        Store st = r.store();
        String me = Store.str(r.needUser(), "id");
        serviceList(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Store.eq(Store.eq(st.t("orders"), "buyerId", me), "orderType", "1")) {
            refresh(st, o);
            for (JsonObject item : items(st, Store.str(o, "orderNo"))) {
                if (Store.num(item, "useNum") == 0 || Store.num(item, "evaluationFlag") != 1) continue;
                JsonObject v = new JsonObject();
                for (String f : new String[]{"id", "orderNo", "skuId", "name", "storageName", "pictureUrl", "createTime", "num", "useNum",
                        "refundNum", "refundedNum", "evaluationFlag"}) {
                    v.add(f, item.get(f));
                }
                v.add("orderStatus", o.get("orderStatus"));
                for (String f : new String[]{"price", "originalPrice", "paymentPrice", "totalPrice"}) v.add(f, money(Store.num(item, f)));
                v.add("sellerDiscountPrice", money(Store.num(item, "totalPrice") - Store.num(item, "paymentPrice")));
                v.add("plantformDiscountPrice", money(0));
                out.add(v);
            }
        }
        return Store.page(out, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    /** Reviews a used service once; the order is done when all its services are reviewed. */
    private static Object addReview(Req r) {
        Store st = r.store();
        JsonObject u = r.needUser();
        JsonObject item = myItem(r, r.require("itemId"));
        if (Store.num(item, "useNum") == 0) throw new PetServer.ApiError("00090", "服务使用后才能评价");
        if (Store.num(item, "evaluationFlag") != 1) throw new PetServer.ApiError("00091", "该服务已评价");
        String content = r.require("content");
        int star = r.intParam("star", 0);
        if (star < 1 || star > 5) throw new PetServer.ApiError("00001", "请选择评分");
        JsonObject x = new JsonObject();
        x.add("shopId", item.get("shopId"));
        x.add("storageId", item.get("storageId"));
        x.add("serverId", item.get("skuId"));
        x.add("orderItemId", item.get("id"));
        x.add("userId", u.get("id"));
        x.add("userName", u.get("nickName"));
        x.add("avatar", u.get("avatar"));
        x.addProperty("content", content);
        x.addProperty("star", star);
        x.addProperty("isAnonymous", r.intParam("isAnonymous", 1));
        JsonElement images = r.body().get("images");
        x.add("images", images != null && images.isJsonArray() ? images : new JsonArray());
        x.add("subReplayVos", new JsonArray());
        st.insert("serverReplies", x);
        item.addProperty("evaluationFlag", 2);
        JsonObject o = order(st, Store.str(item, "orderNo"));
        boolean all = true;
        for (JsonObject i : items(st, Store.str(o, "orderNo"))) all &= Store.num(i, "evaluationFlag") == 2 || Store.num(i, "useNum") == 0;
        if (all && Store.num(o, "orderStatus") == 3) {
            o.addProperty("orderStatus", 4);
            o.addProperty("endTime", Store.now());
        }
        return Store.str(x, "id");
    }

    // ---------------------------------------------------------------- refunds

    /** Refunds unused units of a paid service order; their codes can no longer be used. */
    private static Object applyRefund(Req r) {
        Store st = r.store();
        JsonObject u = r.needUser();
        JsonObject o = myOrder(r, r.require("orderNo"));
        refresh(st, o);
        if (Store.num(o, "orderStatus") != 2 && Store.num(o, "orderStatus") != 3) throw new PetServer.ApiError("00100", "该订单不能退款");
        JsonArray reqs = r.body().getAsJsonArray("itemRequests");
        if (reqs == null || reqs.size() == 0) throw new PetServer.ApiError("00001", "缺少参数 itemRequests");
        String no = orderNo(st, "R");
        long refund = 0;
        List<JsonObject> refundItems = new ArrayList<>();
        for (JsonElement e : reqs) {
            JsonObject q = e.getAsJsonObject();
            JsonObject item = st.byId("orderItems", Store.str(q, "itemId"));
            if (item == null || !Store.str(o, "orderNo").equals(Store.str(item, "orderNo"))) throw new PetServer.ApiError("00404", "订单服务不存在");
            if (Store.num(item, "isRefund") != 1) throw new PetServer.ApiError("00101", "该服务不支持退款");
            int n = Store.num(q, "refundNum");
            int left = Store.num(item, "num") - Store.num(item, "useNum") - Store.num(item, "refundNum") - Store.num(item, "refundedNum");
            if (n < 1 || n > left) throw new PetServer.ApiError("00102", "可退数量不足");
            long unit = Store.num(item, "paymentPrice") / Store.num(item, "num");
            refund += unit * n;
            item.addProperty("refundNum", Store.num(item, "refundNum") + n);
            int frozen = 0;
            for (JsonObject c : codes(st, Store.str(item, "id"))) {
                if (frozen < n && Store.num(c, "isConsumer") == 1) {
                    c.addProperty("isConsumer", 3);
                    c.addProperty("refundNo", no);
                    frozen++;
                }
            }
            JsonObject ri = new JsonObject();
            ri.addProperty("refundNo", no);
            ri.add("orderItemId", item.get("id"));
            ri.add("name", item.get("name"));
            ri.addProperty("num", n);
            ri.add("pictureUrl", item.get("pictureUrl"));
            ri.addProperty("price", Store.num(item, "price"));
            ri.addProperty("originalPrice", Store.num(item, "originalPrice"));
            refundItems.add(ri);
        }
        JsonObject f = new JsonObject();
        f.addProperty("refundNo", no);
        f.add("orderNo", o.get("orderNo"));
        f.add("orderType", o.get("orderType"));
        f.add("buyerId", u.get("id"));
        JsonObject first = items(st, Store.str(o, "orderNo")).get(0);
        f.add("storageName", first.get("storageName"));
        f.addProperty("applyReason", r.intParam("applyReason", 0));
        f.addProperty("refundType", r.intParam("applyType", 2));
        f.addProperty("refundStatus", 1);
        f.addProperty("remark", r.param("remark"));
        f.addProperty("totalPrice", refund);
        f.add("actionRecords", new JsonArray());
        record(f, "APPLY", "提交退款申请");
        st.insert("refunds", f);
        for (JsonObject ri : refundItems) st.insert("refundItems", ri);
        refresh(st, o);
        return no;
    }

    /** A refund as StoreOrderRefundBean.DataBean reads it. */
    private static JsonObject refundVo(Store st, JsonObject f) {
        JsonObject info = new JsonObject();
        for (String k : new String[]{"refundNo", "orderNo", "storageName", "createTime", "endTime", "applyReason", "refundStatus",
                "refundType", "orderType", "remark"}) {
            if (f.has(k)) info.add(k, f.get(k));
        }
        info.add("totalPrice", money(Store.num(f, "totalPrice")));
        info.add("refundedPrice", money(Store.num(f, "totalPrice")));
        info.add("sellerDiscountPrice", money(0));
        JsonArray items = new JsonArray();
        for (JsonObject ri : Store.eq(st.t("refundItems"), "refundNo", Store.str(f, "refundNo"))) {
            JsonObject v = ri.deepCopy();
            v.add("price", money(Store.num(ri, "price")));
            v.add("originalPrice", money(Store.num(ri, "originalPrice")));
            items.add(v);
        }
        JsonObject d = new JsonObject();
        d.add("refundInfo", info);
        d.add("refundItems", items);
        d.add("actionRecords", f.get("actionRecords").deepCopy());
        return d;
    }

    /** Adds a step to a refund's history, newest first. */
    private static void record(JsonObject refund, String type, String detail) {
        JsonObject rec = new JsonObject();
        rec.addProperty("actionType", type);
        rec.addProperty("detail", detail);
        rec.addProperty("createTime", Store.now());
        JsonArray records = new JsonArray();
        records.add(rec);
        records.addAll(refund.getAsJsonArray("actionRecords"));
        refund.add("actionRecords", records);
    }

    /** My refunds, newest first; status 0 = all. */
    private static Object refundPage(Req r) {
        Store st = r.store();
        String me = Store.str(r.needUser(), "id");
        serviceList(r);
        int status = r.intParam("status", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : Store.eq(st.t("refunds"), "buyerId", me)) {
            if (status != 0 && Store.num(f, "refundStatus") != status) continue;
            out.add(refundVo(st, f));
        }
        return Store.page(out, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    private static Object refundDetail(Req r) {
        String me = Store.str(r.needUser(), "id");
        String no = r.require("refundNo");
        JsonObject f = Store.first(r.store().t("refunds"), x -> no.equals(Store.str(x, "refundNo")));
        if (f == null) throw new PetServer.NotMine("00404", "退款单不存在");
        if (!me.equals(Store.str(f, "buyerId"))) throw new PetServer.ApiError("00404", "退款单不存在");
        return refundVo(r.store(), f);
    }

    /** Withdraws a submitted refund: its units and their codes can be used (or refunded) again. */
    private static Object cancelRefund(Req r) {
        Store st = r.store();
        String me = Store.str(r.needUser(), "id");
        String no = r.require("refundNo");
        JsonObject f = Store.first(st.t("refunds"), x -> no.equals(Store.str(x, "refundNo")));
        if (f == null) throw new PetServer.NotMine("00404", "退款单不存在");
        if (!me.equals(Store.str(f, "buyerId"))) throw new PetServer.ApiError("00404", "退款单不存在");
        if (Store.num(f, "refundStatus") != 1) throw new PetServer.ApiError("00103", "当前状态不能撤销");
        for (JsonObject ri : Store.eq(st.t("refundItems"), "refundNo", no)) {
            JsonObject item = st.byId("orderItems", Store.str(ri, "orderItemId"));
            item.addProperty("refundNum", Store.num(item, "refundNum") - Store.num(ri, "num"));
        }
        for (JsonObject c : Store.eq(st.t("consumerCodes"), "refundNo", no)) {
            c.addProperty("isConsumer", 1);
            c.remove("refundNo");
        }
        f.addProperty("refundStatus", 8);
        f.addProperty("endTime", Store.now());
        record(f, "USER_CANCEL", "用户撤销申请");
        return "true";
    }

    // ---------------------------------------------------------------- pay

    /**
     * Records the pay request of my order and answers what the payment SDK needs: payStatus 1 to pay
     * (the payment itself is billing, not rebuilt, so the order stays unpaid), 3 already paid.
     */
    private static Object pay(Req r) {
        Store st = r.store();
        JsonObject o = myOrder(r, r.require("bizOrderNo"));
        int status = Store.num(o, "orderStatus");
        JsonObject out = new JsonObject();
        if (status >= 2 && status <= 4) {
            out.addProperty("payStatus", 3);
            return out;
        }
        if (status != 1) throw new PetServer.ApiError("00110", "订单已关闭");
        JsonObject p = new JsonObject();
        p.add("bizOrderNo", o.get("orderNo"));
        p.addProperty("bizType", r.intParam("bizType", 1));
        p.addProperty("payMethod", r.intParam("payMethod", 3));
        p.addProperty("clientType", r.intParam("clientType", 2));
        p.addProperty("amount", Store.num(o, "paymentPrice"));
        p.addProperty("status", "unpaid");
        st.insert("payRequests", p);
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

}
