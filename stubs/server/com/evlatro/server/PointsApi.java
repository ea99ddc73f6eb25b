// Backend stand-in, sign-in and points, points store, bargain, free trial, coupons and my reviews.
// Points: a user's balance is users.integralNum; every change is a row of "integralHistory"
// (balanceType 1 gain / 2 spend, integralType 1 sign-in / 2 daily task / 3 one-time task / 4 exchange).
// Sign-in: one "signs" row per day; the streak runs 1..7 and starts again after day 7 or a missed day;
// day n earns config.signNums[n-1].
package com.evlatro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PointsApi {
    static final String API = "pethouse-api/";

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
