// Backend stand-in, pet transport (pethouse-car), customer side: the address book, the price quote (computed from
// the route distance, the pet's weight, escorts, insured value and a coupon), trip orders and their states, masked
// numbers, driver rating and extra fees; and the pay request (pethouse-pay) for trips and extra fees, which
// answers unpaid (billing is not rebuilt).
package com.evlatro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PetBusApi {
    static final String CAR = "pethouse-car/";

    /** Order states: 1 unpaid, 2 waiting for a driver, 3 driver on the way, 4 in service, 5 to rate, 6 done,
     * 7 cancelled, 8 cancelled and refunded, 9 closed unpaid. */
    static final List<Integer> NOT_FINISHED = Arrays.asList(2, 3, 4);

    static void register(PetServer s) {
        s.route("GET", CAR + "address/myAddressList", PetBusApi::addressList);
        s.route("GET", CAR + "address/{id}", r -> myAddress(r, r.param("id")));
        s.route("POST", CAR + "address", PetBusApi::addAddress);
        s.route("PUT", CAR + "address", PetBusApi::updateAddress);
        s.route("DELETE", CAR + "address/{id}", PetBusApi::deleteAddress);
        s.route("GET", CAR + "orderPriceDetail/getProtectPrice", r -> protectFee(r.intParam("protectPrice", 0)));
        s.route("GET", CAR + "orderPriceDetail/getOrderPrice", PetBusApi::orderPrice);
        s.route("GET", CAR + "serviceInfo/getConf/{code}", PetBusApi::conf);
        s.route("GET", CAR + "SystemConf/getConf/{code}", PetBusApi::conf);
        s.route("POST", CAR + "orderPet/addOrder", PetBusApi::addOrder);
        s.route("GET", CAR + "orderPet/driverList", PetBusApi::orderList);
        s.route("GET", CAR + "orderPet/user/notFinishList", PetBusApi::notFinished);
        s.route("GET", CAR + "orderPet/getDetail/{id}", PetBusApi::orderDetail);
        s.route("PUT", CAR + "orderPet/userCancel/{id}", PetBusApi::userCancel);
        s.route("GET", CAR + "orderTransportation/getInfo/{id}", PetBusApi::driverOfOrder);
        s.route("GET", CAR + "mobilePoolUsing/getDriverMobile/{orderId}", PetBusApi::maskedNumber);
        s.route("POST", CAR + "driverAssess/addAssess", PetBusApi::rate);
        s.route("POST", CAR + "orderPet/addOtherOrder", PetBusApi::addOtherOrder);
        s.route("GET", CAR + "orderPet/getOtherOrder/{id}", PetBusApi::otherOrders);
        s.route("GET", CAR + "userAbout/userInfo", PetBusApi::userAbout);
        s.route("GET", CAR + "driverApply/getInfo", PetBusApi::driverApplication);
        s.route("POST", "pethouse-pay/payRequest/create_third_order", PetBusApi::payRequest);
        s.route("POST", CAR + "driverApply/addApply", PetBusApi::apply);
        s.route("POST", CAR + "driverApply/modifyApply", PetBusApi::modifyApply);
        s.route("GET", CAR + "driver/myInfo", PetBusApi::myDriverInfo);
        s.route("GET", CAR + "orderPet/orderList", PetBusApi::hall);
        s.route("PUT", CAR + "orderPet/takeOrder/{id}", PetBusApi::takeOrder);
        s.route("GET", CAR + "orderPetOperation/getInfo/{id}", PetBusApi::lastStep);
        s.route("POST", CAR + "orderPetOperation/go", r -> step(r, r.require("orderId"), 3, 1, 2));
        s.route("POST", CAR + "orderPetOperation/goAddress", r -> step(r, r.require("orderId"), 3, 2, 3));
        s.route("PUT", CAR + "orderPet/getPet/{id}", PetBusApi::getPet);
        s.route("POST", CAR + "orderPetOperation/destination", r -> step(r, r.require("orderId"), 4, 4, 5));
        s.route("PUT", CAR + "orderPet/sendPet/{id}", PetBusApi::sendPet);
        s.route("PUT", CAR + "orderPet/driverCancel/{id}", PetBusApi::driverCancel);
        s.route("GET", CAR + "mobilePoolUsing/getSendMobile/{orderId}", r -> masked(r, r.param("orderId"), 2));
        s.route("GET", CAR + "mobilePoolUsing/getReceiverMobile/{orderId}", r -> masked(r, r.param("orderId"), 3));
        s.route("GET", PAY + "paySubAccount/get_small_change_account", PetBusApi::wallet);
        s.route("GET", PAY + "payAccountBill/get_user_bill", PetBusApi::bills);
        s.route("POST", PAY + "payRequest/with_draw", PetBusApi::withdraw);
        s.route("GET", PAY + "payAccountRollLog/get_user_page", PetBusApi::withdrawals);
        s.route("GET", PAY + "payAccountRollLog/{id}", r -> myWithdrawal(r, r.param("id")));
        s.route("POST", PAY + "payAccountRollLog/close", PetBusApi::closeWithdrawal);
        s.route("GET", "pethouse-coupon/userCoupon/getMyList", PetBusApi::myCoupons);
    }

    static final String PAY = "pethouse-pay/";

    // ---- address book ----

    private static Object addressList(Req r) {
        String uid = Store.str(r.needUser(), "id");
        return Store.page(Store.eq(r.store().t("petBusAddresses"), "userId", uid), r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    private static JsonObject myAddress(Req r, String id) {
        JsonObject a = r.store().byId("petBusAddresses", id);
        if (a == null || !Store.str(r.needUser(), "id").equals(Store.str(a, "userId"))) {
            throw new PetServer.ApiError("40001", "地址不存在");
        }
        return a;
    }

    private static void fillAddress(Req r, JsonObject a) {
        for (String f : new String[]{"name", "mobile", "addressDetail"}) {
            a.addProperty(f, r.require(f));
        }
        if (!r.param("mobile").matches("1\\d{10}")) {
            throw new PetServer.ApiError("40002", "手机号格式不正确");
        }
        for (String f : new String[]{"province", "city", "county", "latitude", "longitude", "isSimple"}) {
            a.addProperty(f, r.param(f));
        }
        a.addProperty("sex", r.intParam("sex", 1));
    }

    private static Object addAddress(Req r) {
        JsonObject a = new JsonObject();
        a.addProperty("userId", Store.str(r.needUser(), "id"));
        fillAddress(r, a);
        a.addProperty("isDefault", 2);
        return r.store().insert("petBusAddresses", a);
    }

    private static Object updateAddress(Req r) {
        fillAddress(r, myAddress(r, r.require("id")));
        return "修改成功";
    }

    private static Object deleteAddress(Req r) {
        r.store().delete("petBusAddresses", myAddress(r, r.param("id")).get("id").getAsString());
        return "删除成功";
    }

    // ---- price ----

    /** Insurance fee in fen: 1% of the insured value given in fen. */
    static int protectFee(int valueFen) {
        return Math.max(0, valueFen / 100);
    }

    /**
     * The quote in fen: the distance fee (20 yuan up to 3 km, then 3 yuan a started km), the service fee (5 yuan for each
     * weight step above the first, 50 yuan for each escort), the insurance (1% of the pet's value, given in yuan) and
     * the user's coupon when the order reaches its minimum.
     */
    static JsonObject quote(Req r, JsonObject user, double km, int weightCode, String protectYuan, String couponId, int escorts) {
        int etc = 2000 + (int) Math.ceil(Math.max(0, km - 3)) * 300;
        int service = Math.max(0, weightCode - 1) * 500 + escorts * 5000;
        int protect = protectFee((int) Math.round(parseDouble(protectYuan) * 100));
        int total = etc + service + protect;
        List<JsonObject> usable = Store.where(r.store().t("petBusCoupons"), c -> Store.str(user, "id").equals(Store.str(c, "userId"))
                && Store.num(c, "status") == 0 && total >= Store.num(c, "minAmount"));
        JsonObject coupon = couponId == null ? null : Store.first(usable, c -> couponId.equals(Store.str(c, "id")));
        if (couponId != null && coupon == null) {
            throw new PetServer.ApiError("40003", "优惠券不可用");
        }
        int off = coupon == null ? 0 : Math.min(total, Store.num(coupon, "couponPrice"));
        JsonObject detail = new JsonObject();
        detail.addProperty("etcPrice", etc);
        detail.addProperty("servicePrice", service);
        detail.addProperty("protectPrice", protect);
        detail.addProperty("couponPrice", off);
        detail.addProperty("payPrice", total - off);
        detail.addProperty("userCouponId", couponId);
        JsonObject out = new JsonObject();
        out.add("couponModelList", Store.array(usable));
        out.add("detail", detail);
        return out;
    }

    private static double parseDouble(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Object orderPrice(Req r) {
        JsonObject user = r.needUser();
        myAddress(r, r.require("address1Id"));
        myAddress(r, r.require("address2Id"));
        return quote(r, user, parseDouble(r.require("distance")), r.intParam("petWeightCode", 1), r.param("protectPrice"),
                r.param("userCouponId"), r.intParam("siteNum", 0));
    }

    private static Object conf(Req r) {
        JsonElement v = r.store().config.get(r.param("code"));
        if (v == null) throw new PetServer.ApiError("40004", "没有该配置");
        return v.getAsString();
    }

    // ---- orders ----

    private static JsonObject location(JsonObject address) {
        JsonObject l = new JsonObject();
        l.addProperty("lat", parseDouble(Store.str(address, "latitude")));
        l.addProperty("lng", parseDouble(Store.str(address, "longitude")));
        return l;
    }

    private static String place(JsonObject a) {
        return (Store.str(a, "city") == null ? "" : Store.str(a, "city")) + (Store.str(a, "county") == null ? "" : Store.str(a, "county")) + Store.str(a, "addressDetail");
    }

    private static Object addOrder(Req r) {
        JsonObject user = r.needUser();
        JsonObject from = myAddress(r, r.require("address1Id"));
        JsonObject to = myAddress(r, r.require("address2Id"));
        r.require("goTime");
        r.require("petImage");
        JsonObject price = quote(r, user, parseDouble(r.require("distance")), r.intParam("petWeightCode", 1), r.param("protectPrice"),
                r.param("userCouponId"), r.intParam("siteNum", 0)).getAsJsonObject("detail");
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "PB" + System.currentTimeMillis());
        o.addProperty("userId", Store.str(user, "id"));
        o.addProperty("avatar", Store.str(user, "avatar"));
        for (String f : new String[]{"goTime", "petImage", "petBackImage", "spacialService", "remark", "userCouponId"}) {
            o.addProperty(f, r.param(f));
        }
        for (String f : new String[]{"petTypeCode", "petBodyCode", "petWeightCode", "isCage", "siteNum", "isRightNow"}) {
            o.addProperty(f, r.intParam(f, 0));
        }
        o.addProperty("distance", parseDouble(r.param("distance")));
        o.addProperty("petPrice", (int) Math.round(parseDouble(r.param("petPrice")) * 100));
        o.addProperty("goAddress", place(from));
        o.addProperty("destination", place(to));
        o.add("goLocation", location(from));
        o.add("destLocation", location(to));
        o.addProperty("senderName", Store.str(from, "name"));
        o.addProperty("senderMobile", Store.str(from, "mobile"));
        o.addProperty("receiverName", Store.str(to, "name"));
        o.addProperty("receiverMobile", Store.str(to, "mobile"));
        o.addProperty("orderPrice", price.get("payPrice").getAsInt());
        o.add("priceDetail", price);
        o.addProperty("status", price.get("payPrice").getAsInt() > 0 ? 1 : 2);
        r.store().insert("petBusOrders", o);
        if (r.param("userCouponId") != null) {
            r.store().byId("petBusCoupons", r.param("userCouponId")).addProperty("status", 1);
        }
        JsonObject out = new JsonObject();
        out.addProperty("orderId", Store.str(o, "id"));
        out.addProperty("price", Store.str(o, "orderPrice"));
        out.addProperty("payStatus", 1);
        return out;
    }

    /** The caller's orders, newest first: userType 1 those placed, 2 those driven; status 0 or absent = all. */
    private static Object orderList(Req r) {
        String uid = Store.str(r.needUser(), "id");
        String side = r.intParam("userType", 1) == 2 ? "driverUserId" : "userId";
        int status = r.intParam("status", 0);
        List<JsonObject> rows = Store.where(r.store().t("petBusOrders"), o -> uid.equals(Store.str(o, side))
                && (status == 0 || Store.num(o, "status") == status));
        return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    private static Object notFinished(Req r) {
        String uid = Store.str(r.needUser(), "id");
        List<String> ids = new ArrayList<>();
        for (JsonObject o : Store.eq(r.store().t("petBusOrders"), "userId", uid)) {
            if (NOT_FINISHED.contains(Store.num(o, "status"))) ids.add(Store.str(o, "id"));
        }
        return ids;
    }

    private static JsonObject myOrder(Req r, String id) {
        JsonObject o = r.store().byId("petBusOrders", id);
        String uid = Store.str(r.needUser(), "id");
        if (o == null || !(uid.equals(Store.str(o, "userId")) || uid.equals(Store.str(o, "driverUserId")))) {
            throw new PetServer.ApiError("40005", "订单不存在");
        }
        return o;
    }

    private static Object orderDetail(Req r) {
        JsonObject o = myOrder(r, r.param("id"));
        JsonObject d = new JsonObject();
        d.add("orderPet", o);
        d.add("orderPriceDetail", o.get("priceDetail"));
        JsonObject assess = Store.first(r.store().t("petBusAssess"), a -> Store.str(o, "id").equals(Store.str(a, "orderId")));
        if (assess != null) {
            JsonObject a = new JsonObject();
            a.addProperty("num", Store.num(assess, "stars"));
            a.addProperty("idea", Store.str(assess, "idea"));
            d.add("assess", a);
        }
        for (String f : new String[]{"getPetCode", "takeOrderTime", "getPetTime", "overOrderTime", "cancelOrderTime", "refundPrice"}) {
            if (o.has(f)) d.add(f, o.get(f));
        }
        return d;
    }

    /** Closes an unpaid order (9); cancels one no driver has picked the pet up for: refunded (8) when paid, else 7. */
    private static Object userCancel(Req r) {
        JsonObject o = myOrder(r, r.param("id"));
        int status = Store.num(o, "status");
        if (status == 1) {
            o.addProperty("status", 9);
        } else if (status == 2 || status == 3) {
            int paid = o.getAsJsonObject("priceDetail").get("payPrice").getAsInt();
            o.addProperty("status", paid > 0 ? 8 : 7);
            if (paid > 0) o.addProperty("refundPrice", paid);
        } else {
            throw new PetServer.ApiError("40006", "当前订单不能取消");
        }
        o.addProperty("cancelOrderTime", Store.now());
        return "取消成功";
    }

    private static JsonObject driverOf(Req r, JsonObject order) {
        JsonObject driver = Store.first(r.store().t("petBusDrivers"), d -> Store.str(d, "userId") != null
                && Store.str(d, "userId").equals(Store.str(order, "driverUserId")));
        if (driver == null) throw new PetServer.ApiError("40007", "暂无司机接单");
        return driver;
    }

    private static Object driverOfOrder(Req r) {
        JsonObject d = driverOf(r, myOrder(r, r.param("id")));
        JsonObject out = new JsonObject();
        for (String f : new String[]{"driverName", "driverAvatar", "carNo", "carModel", "carColor", "carImage"}) {
            out.addProperty(f, Store.str(d, f));
        }
        return out;
    }

    /** A number from the pool (config "petBusMobilePool") bound for this order to the driver (1), sender (2) or receiver (3). */
    private static Object maskedNumber(Req r) {
        return masked(r, r.param("orderId"), r.intParam("usingType", 1));
    }

    private static Object masked(Req r, String orderId, int type) {
        JsonObject o = myOrder(r, orderId);
        String real = type == 1 ? Store.str(driverOf(r, o), "mobile") : Store.str(o, type == 2 ? "senderMobile" : "receiverMobile");
        List<JsonObject> bound = r.store().t("petBusMobileBindings");
        JsonObject b = Store.first(bound, x -> Store.str(o, "id").equals(Store.str(x, "orderId")) && Store.num(x, "usingType") == type);
        if (b == null) {
            JsonArray pool = r.store().config.getAsJsonArray("petBusMobilePool");
            String free = null;
            for (JsonElement n : pool) {
                if (Store.first(bound, x -> n.getAsString().equals(Store.str(x, "virtualMobile"))) == null) {
                    free = n.getAsString();
                    break;
                }
            }
            if (free == null) throw new PetServer.ApiError("40008", "线路繁忙，请稍后再试");
            b = new JsonObject();
            b.addProperty("orderId", Store.str(o, "id"));
            b.addProperty("usingType", type);
            b.addProperty("realMobile", real);
            b.addProperty("virtualMobile", free);
            r.store().insert("petBusMobileBindings", b);
        }
        return Store.str(b, "virtualMobile");
    }

    private static Object rate(Req r) {
        JsonObject o = myOrder(r, r.require("orderId"));
        int stars = r.intParam("stars", 0);
        if (Store.num(o, "status") != 5) throw new PetServer.ApiError("40009", "订单不能评价");
        if (stars < 1 || stars > 5) throw new PetServer.ApiError("40010", "请选择评分");
        JsonObject a = new JsonObject();
        a.addProperty("orderId", Store.str(o, "id"));
        a.addProperty("userId", Store.str(o, "userId"));
        a.addProperty("driverUserId", Store.str(o, "driverUserId"));
        a.addProperty("stars", stars);
        a.addProperty("idea", r.param("idea"));
        r.store().insert("petBusAssess", a);
        o.addProperty("status", 6);
        o.addProperty("overOrderTime", Store.now());
        return "评价成功";
    }

    /** An extra fee (1 tolls, 2 thanks, 3 other) in fen for an order in service or to rate; unpaid until paid. */
    private static Object addOtherOrder(Req r) {
        JsonObject o = myOrder(r, r.require("orderPetId"));
        int price = r.intParam("orderPrice", 0);
        if (Store.num(o, "status") != 4 && Store.num(o, "status") != 5) throw new PetServer.ApiError("40011", "当前订单不能添加费用");
        if (price <= 0) throw new PetServer.ApiError("40012", "请输入金额");
        if (r.intParam("orderType", 0) < 1 || r.intParam("orderType", 0) > 3) throw new PetServer.ApiError("40013", "请选择费用类型");
        JsonObject fee = new JsonObject();
        fee.addProperty("orderPetId", Store.str(o, "id"));
        fee.addProperty("orderType", r.intParam("orderType", 0));
        fee.addProperty("orderPrice", price);
        fee.addProperty("status", 1);
        return r.store().insert("petBusOtherOrders", fee);
    }

    private static Object otherOrders(Req r) {
        JsonObject o = myOrder(r, r.param("id"));
        JsonObject out = new JsonObject();
        out.add("list", Store.array(Store.eq(r.store().t("petBusOtherOrders"), "orderPetId", Store.str(o, "id"))));
        return out;
    }

    private static Object userAbout(Req r) {
        JsonObject user = r.needUser();
        String uid = Store.str(user, "id");
        JsonObject out = new JsonObject();
        out.addProperty("userId", uid);
        out.addProperty("cancelNum", Store.where(r.store().t("petBusOrders"), o -> uid.equals(Store.str(o, "userId"))
                && Arrays.asList(7, 8).contains(Store.num(o, "status"))).size());
        out.addProperty("isDriver", Store.first(r.store().t("petBusDrivers"), d -> uid.equals(Store.str(d, "userId"))) == null ? 2 : 1);
        return out;
    }

    /** The caller's driver application, or none. */
    private static Object driverApplication(Req r) {
        String uid = Store.str(r.needUser(), "id");
        JsonObject a = Store.first(r.store().t("petBusDriverApplies"), x -> uid.equals(Store.str(x, "userId")));
        return a;
    }

    // ---- driver side ----

    static final String[] APPLY_TEXTS = {"realName", "carNo", "carMaster", "carModel", "carColor"};
    static final String[] APPLY_IMAGES = {"idCardrImage", "idCardLogorImage", "takeIdCarImage", "driverCaImage", "driverLicenseImage",
            "driverLicenseBackImage", "drivingLicenseImage", "drivingLicenseBackImage", "carImage", "carBackImage", "drivingCaImage"};

    private static void fillApplication(Req r, JsonObject a) {
        for (String f : APPLY_TEXTS) a.addProperty(f, r.require(f));
        for (String f : APPLY_IMAGES) a.addProperty(f, r.require(f));
        a.addProperty("isNotBuy", r.intParam("isNotBuy", 1));
    }

    /** A new application, or a refused one (3) sent again: under review (1) until a reviewer outside the app decides. */
    private static Object apply(Req r) {
        JsonObject user = r.needUser();
        String uid = Store.str(user, "id");
        JsonObject a = Store.first(r.store().t("petBusDriverApplies"), x -> uid.equals(Store.str(x, "userId")));
        if (a != null && Store.num(a, "status") != 3) throw new PetServer.ApiError("40020", "您已提交过申请");
        if (a == null) {
            a = new JsonObject();
            a.addProperty("userId", uid);
            a.addProperty("mobile", Store.str(user, "mobile"));
            r.store().insert("petBusDriverApplies", a);
        }
        fillApplication(r, a);
        a.addProperty("status", 1);
        return "提交成功";
    }

    /** The approved driver's data changed; the driver record follows it. */
    private static Object modifyApply(Req r) {
        JsonObject a = approved(r);
        fillApplication(r, a);
        JsonObject d = Store.first(r.store().t("petBusDrivers"), x -> Store.str(a, "userId").equals(Store.str(x, "userId")));
        if (d != null) driverFrom(a, d);
        return "修改成功";
    }

    static void driverFrom(JsonObject application, JsonObject driver) {
        driver.addProperty("userId", Store.str(application, "userId"));
        driver.addProperty("driverName", Store.str(application, "realName"));
        driver.addProperty("mobile", Store.str(application, "mobile"));
        for (String f : new String[]{"carNo", "carModel", "carColor", "carImage"}) driver.addProperty(f, Store.str(application, f));
    }

    /** The review outside the app: the application passes (2), and its driver record is made; or it is refused (3). */
    public static void review(Store store, String userId, boolean pass) {
        JsonObject a = Store.first(store.t("petBusDriverApplies"), x -> userId.equals(Store.str(x, "userId")));
        a.addProperty("status", pass ? 2 : 3);
        if (pass) {
            JsonObject d = new JsonObject();
            driverFrom(a, d);
            store.insert("petBusDrivers", d);
        }
    }

    private static JsonObject approved(Req r) {
        String uid = Store.str(r.needUser(), "id");
        JsonObject a = Store.first(r.store().t("petBusDriverApplies"), x -> uid.equals(Store.str(x, "userId")));
        if (a == null || Store.num(a, "status") != 2) throw new PetServer.ApiError("40021", "您还不是认证司机");
        return a;
    }

    private static Object myDriverInfo(Req r) {
        JsonObject user = r.needUser();
        JsonObject out = new JsonObject();
        out.addProperty("mobile", Store.str(user, "mobile"));
        out.addProperty("avatar", Store.str(user, "avatar"));
        return out;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    static final double HALL_RADIUS_KM = 50;

    /** Open orders (paid, no driver) whose pickup lies within 50 km of the driver's fix: newest first (type 1) or dearest first (2). */
    private static Object hall(Req r) {
        approved(r);
        double lat = parseDouble(r.require("latitude")), lng = parseDouble(r.require("longitude"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.store().t("petBusOrders")) {
            JsonObject at = o.getAsJsonObject("goLocation");
            if (Store.num(o, "status") != 2 || o.has("driverUserId") || at == null) continue;
            double d = km(lat, lng, at.get("lat").getAsDouble(), at.get("lng").getAsDouble());
            if (d > HALL_RADIUS_KM) continue;
            JsonObject row = o.deepCopy();
            row.addProperty("journey", parseDouble(Store.str(o, "distance")));
            row.addProperty("distance", Math.round(d * 100) / 100.0);
            JsonObject owner = r.store().byId("users", Store.str(o, "userId"));
            row.addProperty("name", Store.str(owner, "nickName"));
            rows.add(row);
        }
        rows = r.intParam("type", 1) == 2 ? Store.sortBy(rows, "orderPrice", false) : rows;
        return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    /** The first approved driver to take an open order gets it, with a pickup code for the sender. */
    private static Object takeOrder(Req r) {
        approved(r);
        JsonObject o = r.store().byId("petBusOrders", r.param("id"));
        if (o == null) throw new PetServer.ApiError("40005", "订单不存在");
        if (Store.num(o, "status") != 2 || o.has("driverUserId")) throw new PetServer.ApiError("40022", "订单已被接走");
        o.addProperty("driverUserId", Store.str(r.needUser(), "id"));
        o.addProperty("status", 3);
        o.addProperty("takeOrderTime", Store.now());
        o.addProperty("getPetCode", String.format("%06d", new java.util.Random().nextInt(1000000)));
        return "接单成功";
    }

    private static JsonObject drivenOrder(Req r, String id) {
        JsonObject o = r.store().byId("petBusOrders", id);
        if (o == null || !Store.str(r.needUser(), "id").equals(Store.str(o, "driverUserId"))) throw new PetServer.ApiError("40005", "订单不存在");
        return o;
    }

    private static JsonObject lastOperation(Req r, String orderId) {
        return Store.first(r.store().t("petBusOperations"), x -> orderId.equals(Store.str(x, "orderId")));
    }

    /** The trip's last step (2 set off, 3 at the pickup, 4 pet on board, 5 at the destination, 6 delivered), or none. */
    private static Object lastStep(Req r) {
        drivenOrder(r, r.param("id"));
        JsonObject op = lastOperation(r, r.param("id"));
        if (op == null) return null;
        JsonObject out = new JsonObject();
        out.addProperty("operationType", Store.num(op, "operationType"));
        out.addProperty("createTime", Store.str(op, "createTime"));
        return out;
    }

    /** Records the next step of the trip when the order is at the state and the last step is the one before. */
    private static Object step(Req r, String orderId, int status, int after, int next) {
        JsonObject o = drivenOrder(r, orderId);
        JsonObject last = lastOperation(r, orderId);
        if (Store.num(o, "status") != status || (last == null ? 1 : Store.num(last, "operationType")) != after) {
            throw new PetServer.ApiError("40023", "订单状态已变化");
        }
        JsonObject op = new JsonObject();
        op.addProperty("orderId", orderId);
        op.addProperty("operationType", next);
        op.addProperty("latitude", r.param("latitude"));
        op.addProperty("longitude", r.param("longitude"));
        r.store().insert("petBusOperations", op);
        return next;
    }

    /** The pet handed over: the sender's pickup code must match; the order is in service (4). */
    private static Object getPet(Req r) {
        JsonObject o = drivenOrder(r, r.param("id"));
        if (!Store.str(o, "getPetCode").equals(r.param("code"))) throw new PetServer.ApiError("40024", "接宠码错误");
        step(r, r.param("id"), 3, 3, 4);
        o.addProperty("status", 4);
        o.addProperty("getPetTime", Store.now());
        return "接宠成功";
    }

    /** The receiver has the pet: the order waits for the customer's rating (5). */
    private static Object sendPet(Req r) {
        JsonObject o = drivenOrder(r, r.param("id"));
        step(r, r.param("id"), 4, 5, 6);
        o.addProperty("status", 5);
        bill(r.store(), Store.str(o, "driverUserId"), 1, Store.num(o, "orderPrice"), "订单收入 " + Store.str(o, "orderNo"));
        return "送达成功";
    }

    /** The customer did not come to the pickup: the driver cancels, the order is cancelled and refunded. */
    private static Object driverCancel(Req r) {
        JsonObject o = drivenOrder(r, r.param("id"));
        JsonObject last = lastOperation(r, r.param("id"));
        if (Store.num(o, "status") != 3 || last == null || Store.num(last, "operationType") != 3) throw new PetServer.ApiError("40006", "当前订单不能取消");
        int paid = o.getAsJsonObject("priceDetail").get("payPrice").getAsInt();
        o.addProperty("status", paid > 0 ? 8 : 7);
        if (paid > 0) o.addProperty("refundPrice", paid);
        o.addProperty("cancelOrderTime", Store.now());
        return "取消成功";
    }

    // ---- payment (billing): the request is recorded and answered unpaid ----

    private static Object payRequest(Req r) {
        r.needUser();
        int bizType = r.intParam("bizType", 0);
        String id = r.require("bizOrderNo");
        JsonObject order = r.store().byId(bizType == 5 ? "petBusOtherOrders" : "petBusOrders", id);
        if ((bizType != 1 && bizType != 5) || order == null) throw new PetServer.ApiError("50001", "订单不存在");
        JsonObject req = new JsonObject();
        req.addProperty("bizOrderNo", id);
        req.addProperty("bizType", bizType);
        req.addProperty("payMethod", r.intParam("payMethod", 0));
        r.store().insert("payRequests", req);
        JsonObject out = new JsonObject();
        out.addProperty("payStatus", Store.num(order, "status") == 1 ? 1 : 3);
        JsonObject data = new JsonObject();
        data.addProperty("body", "");
        out.add("data", data);
        return out;
    }

    // ---- wallet (pethouse-pay): the driver's income from delivered trips, withdrawals to Alipay or WeChat ----

    /** Money as the pay host answers it: yuan and fen. */
    static JsonObject money(long cent) {
        JsonObject m = new JsonObject();
        m.addProperty("amount", cent / 100.0);
        m.addProperty("cent", cent);
        return m;
    }

    public static JsonObject bill(Store store, String userId, int inOut, int cent, String title) {
        JsonObject b = new JsonObject();
        b.addProperty("userId", userId);
        b.addProperty("inOut", inOut);
        b.addProperty("cent", cent);
        b.addProperty("title", title);
        return store.insert("petBusBills", b);
    }

    /** Withdrawal states: 1 applied, 2 under review (may be cancelled), 3 paid out, 4 refused, 8 cancelled. */
    static final List<Integer> WITHDRAWAL_OPEN = Arrays.asList(1, 2);

    private static long sum(List<JsonObject> rows) {
        long s = 0;
        for (JsonObject b : rows) s += Store.num(b, "cent");
        return s;
    }

    /** Balance = income - expenses; what open withdrawals hold is frozen, the rest can be withdrawn. */
    public static long[] balance(Store store, String uid) {
        List<JsonObject> mine = Store.eq(store.t("petBusBills"), "userId", uid);
        long total = sum(Store.eq(mine, "inOut", "1")) - sum(Store.eq(mine, "inOut", "2"));
        long frozen = sum(Store.where(Store.eq(store.t("petBusWithdrawals"), "userId", uid), w -> WITHDRAWAL_OPEN.contains(Store.num(w, "status"))));
        return new long[]{total, total - frozen, frozen};
    }

    private static Object wallet(Req r) {
        long[] b = balance(r.store(), Store.str(r.needUser(), "id"));
        JsonObject account = new JsonObject();
        account.add("amount", money(b[0]));
        account.add("cashAmount", money(b[1]));
        account.add("freezeCashAmount", money(b[2]));
        JsonObject out = new JsonObject();
        out.add("account", account);
        out.add("securityDeposit", money(0));
        return out;
    }

    private static boolean inMonth(JsonObject row, String year, String month) {
        String t = Store.str(row, "createTime");
        return year == null || month == null || t.startsWith(year + "-" + String.format("%02d", Integer.parseInt(month)));
    }

    /** The caller's bills of a month, newest first, optionally income (1) or expenses (2) only, with the month's totals. */
    private static Object bills(Req r) {
        String uid = Store.str(r.needUser(), "id");
        List<JsonObject> month = Store.where(Store.eq(r.store().t("petBusBills"), "userId", uid), b -> inMonth(b, r.param("year"), r.param("month")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : Store.eq(month, "inOut", r.param("inOut"))) {
            JsonObject row = b.deepCopy();
            row.add("amount", money(Store.num(b, "cent")));
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("pageInfo", Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list"));
        out.add("totalInMoney", money(sum(Store.eq(month, "inOut", "1"))));
        out.add("totalOutMoney", money(sum(Store.eq(month, "inOut", "2"))));
        return out;
    }

    /** A withdrawal of up to the withdrawable balance, to Alipay (4) or WeChat (3), with the pay password; it waits for review. */
    private static Object withdraw(Req r) {
        String uid = Store.str(r.needUser(), "id");
        JsonObject c = Store.first(r.store().t("payConfigs"), x -> uid.equals(Store.str(x, "userId")));
        if (c == null) throw new PetServer.ApiError("50010", "请先设置支付密码");
        if (!Store.str(c, "password").equals(r.param("password"))) throw new PetServer.ApiError("50011", "支付密码错误");
        long cent = Math.round(parseDouble(r.require("amount")) * 100);
        if (cent <= 0) throw new PetServer.ApiError("50012", "输入金额不能为0");
        if (cent > balance(r.store(), uid)[1]) throw new PetServer.ApiError("50013", "可提现金额不足");
        int method = r.intParam("payMethod", 0);
        String account = method == 4 ? r.require("alipayLogonId") : method == 3 ? r.require("wechatOpenId") : null;
        if (account == null) throw new PetServer.ApiError("50014", "请选择提现方式");
        JsonObject w = new JsonObject();
        w.addProperty("userId", uid);
        w.addProperty("logType", "DRIVER_WITHDRAWAL");
        w.addProperty("cent", cent);
        w.addProperty("payMethod", method);
        w.addProperty("account", account);
        w.addProperty("realName", r.require(method == 4 ? "alipayRealName" : "wechatRealName"));
        w.addProperty("status", 2);
        r.store().insert("petBusWithdrawals", w);
        JsonObject out = new JsonObject();
        out.addProperty("bizOrderNo", Store.str(w, "id"));
        out.addProperty("bizType", 6);
        out.addProperty("payMethod", String.valueOf(method));
        out.addProperty("needReApply", 2);
        return out;
    }

    private static JsonObject withdrawalRow(JsonObject w) {
        JsonObject row = w.deepCopy();
        row.add("amount", money(Store.num(w, "cent")));
        row.addProperty("endTime", Store.str(w, w.has("endTime") ? "endTime" : "createTime"));
        row.addProperty("viewType", 1);
        return row;
    }

    private static Object withdrawals(Req r) {
        String uid = Store.str(r.needUser(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : Store.eq(r.store().t("petBusWithdrawals"), "userId", uid)) {
            if (inMonth(w, r.param("year"), r.param("month"))) rows.add(withdrawalRow(w));
        }
        return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }

    private static JsonObject myWithdrawal(Req r, String id) {
        JsonObject w = r.store().byId("petBusWithdrawals", id);
        if (w == null || !Store.str(r.needUser(), "id").equals(Store.str(w, "userId"))) throw new PetServer.ApiError("50015", "提现记录不存在");
        return withdrawalRow(w);
    }

    /** A withdrawal still under review is cancelled, its money free again ("true"); any other is not ("false"). */
    private static Object closeWithdrawal(Req r) {
        myWithdrawal(r, r.require("rollLogId"));
        JsonObject w = r.store().byId("petBusWithdrawals", r.param("rollLogId"));
        if (Store.num(w, "status") != 2) return "false";
        w.addProperty("status", 8);
        w.addProperty("endTime", Store.now());
        return "true";
    }

    /** The caller's pet-transport coupons (forType 1), unused first. */
    /** The caller's coupons, unused first; couponStatus 1 usable, 2 used. */
    private static Object myCoupons(Req r) {
        String uid = Store.str(r.needUser(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : Store.sortBy(Store.eq(r.store().t("petBusCoupons"), "userId", uid), "status", true)) {
            JsonObject row = c.deepCopy();
            row.addProperty("couponStatus", Store.num(c, "status") == 0 ? 1 : 2);
            rows.add(row);
        }
        return Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
    }
}
