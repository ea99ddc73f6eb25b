// Backend stand-in, mall: brands, the recommended goods list, flash-sale and group-buy previews
// (pethouse-api), the cart count and adding to the cart (pethouse-mall), and the new-user coupon
// (pethouse-coupon). Prices are kept in cents and answered as {"amount":"39.90","cent":3990}; an
// activity's status comes from its start/end time (1 coming, 2 running, 3 over).
package com.evlatro.server;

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
        s.route("POST", API + "join_group/get_activity_spu_page", r -> activityPage(r, "6", r.params("activityStatuss")));
        s.route("GET", MALL + "orderShoppingCart/get_item_num", r -> {
            int n = 0;
            for (JsonObject c : Store.eq(r.store().t("cartItems"), "buyerId", Store.str(r.needUser(), "id"))) n += Store.num(c, "num");
            return n;
        });
        s.route("POST", MALL + "orderShoppingCart/add", MallApi::addCart);
        s.route("POST", COUPON + "couponUserPickup/issuing_new_coupon", MallApi::newUserCoupon);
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
        for (JsonObject a : Store.eq(r.store().t("activities"), "activityType", type)) {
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
            g.add("startTime", a.get("startTime"));
            g.add("endTime", a.get("endTime"));
            if ("6".equals(type)) {
                g.addProperty("salePrice", String.valueOf(Store.num(spu, "salePrice")));
                g.addProperty("groupNum", Store.num(a, "groupNum"));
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
