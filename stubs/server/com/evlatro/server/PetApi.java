// Backend stand-in, pet records (pethouse-api userPetInfo/*): the user's pets, with age, months,
// days and days together worked out from birthdayTime / adoptTime ("yyyy-MM-dd HH:mm:ss");
// and each pet's records: care reminders with their due dates and check-ins (recordNotice), abnormalities
// (recordErro), medical cases (recordMedical), weights (recordGrow), the account book with monthly and
// per-category totals (recordBill, money in fen), notes (recordNotepad) and online consultations.
package com.evlatro.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonArray;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PetApi {
    static final String P = "pethouse-api/userPetInfo/";
    static final String[] FIELDS = {"nickName", "avatar", "sex", "petType", "petTypeCode", "isSterilization", "weight",
            "birthdayTime", "adoptTime", "firstShow"};

    static void register(PetServer s) {
        s.route("GET", P + "myPet", r -> list(r.store(), Store.str(r.needUser(), "id")));
        s.route("GET", P + "getByUserId", r -> list(r.store(), r.require("userId")));
        s.route("GET", P + "{id}", r -> view(own(r, r.param("id"))));
        s.route("POST", P + "add", r -> {
            JsonObject pet = new JsonObject();
            pet.addProperty("userId", Store.str(r.needUser(), "id"));
            copy(r, pet);
            if (Store.num(pet, "firstShow") == 1) clearFirstShow(r.store(), Store.str(pet, "userId"));
            r.store().insert("pets", pet);
            return Store.str(pet, "id");
        });
        s.route("PUT", P + "updatePetInfo", r -> {
            JsonObject pet = own(r, r.require("id"));
            if (r.intParam("firstShow", 0) == 1) clearFirstShow(r.store(), Store.str(pet, "userId"));
            copy(r, pet);
            return "修改成功";
        });
        s.route("PUT", P + "updateFirstShow/{petId}", r -> {
            JsonObject pet = own(r, r.param("petId"));
            clearFirstShow(r.store(), Store.str(pet, "userId"));
            pet.addProperty("firstShow", 1);
            return "修改成功";
        });
        s.route("DELETE", P + "deletePet/{id}", r -> {
            own(r, r.param("id"));
            r.store().delete("pets", r.param("id"));
            return "删除成功";
        });
        registerRecords(s);
    }

    static final String API = "pethouse-api/";

    /** A row of one of the user's record tables, or error 00404. */
    private static JsonObject mine(Req r, String table, String id) {
        JsonObject row = r.store().byId(table, id);
        if (row == null || !Store.str(r.needUser(), "id").equals(Store.str(row, "userId"))) {
            throw new PetServer.ApiError("00404", "记录不存在");
        }
        return row;
    }

    /** A new record of the user's pet named by petId, with the given fields from the request. */
    private static JsonObject add(Req r, String table, String... fields) {
        JsonObject pet = own(r, r.require("petId"));
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.str(pet, "userId"));
        row.addProperty("petId", Store.str(pet, "id"));
        put(r, row, fields);
        return r.store().insert(table, row);
    }

    private static void put(Req r, JsonObject row, String... fields) {
        for (String f : fields) {
            JsonElement e = r.body().get(f);
            if (e != null && !e.isJsonNull()) row.add(f, e);
        }
        if (r.body().has("images")) row.add("images", images(r.body().get("images")));
    }

    /** Images as the app sends them ({image, previewImageUrl, ...}) become {imageUrl}. */
    private static JsonArray images(JsonElement sent) {
        JsonArray out = new JsonArray();
        if (sent == null || !sent.isJsonArray()) return out;
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject img = new JsonObject();
            img.addProperty("imageUrl", e.isJsonObject() ? Store.str(e.getAsJsonObject(), "image") : e.getAsString());
            out.add(img);
        }
        return out;
    }

    /** The pet's records, newest first by the time field, one page, images also as baseFileStorages. */
    private static JsonObject pageOf(Req r, String table, String timeField) {
        own(r, r.require("petId"));
        List<JsonObject> rows = new ArrayList<>(Store.eq(r.store().t(table), "petId", r.param("petId")));
        rows.sort((a, b) -> String.valueOf(Store.str(b, timeField)).compareTo(String.valueOf(Store.str(a, timeField))));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject v = row.deepCopy();
            v.add("baseFileStorages", v.has("images") ? v.get("images") : new JsonArray());
            if (!v.has("images")) v.add("images", new JsonArray());
            out.add(v);
        }
        return Store.page(out, r.intParam("pageNo", 1), r.intParam("pageSize", 10), "list");
    }

    /** The CRUD routes of one record table: add, update, delete, details, page. */
    private static void crud(PetServer s, String base, String addPath, String updateMethod, String updatePath, String listPath,
                             String table, String timeField, String... fields) {
        s.route("POST", API + base + "/" + addPath, r -> Store.str(add(r, table, fields), "id"));
        s.route(updateMethod, API + base + (updatePath.isEmpty() ? "" : "/" + updatePath), r -> {
            JsonObject row = mine(r, table, r.require("id"));
            if (r.param("petId") != null) row.addProperty("petId", Store.str(own(r, r.param("petId")), "id"));
            put(r, row, fields);
            return "修改成功";
        });
        s.route("DELETE", API + base + "/{id}", r -> {
            mine(r, table, r.param("id"));
            r.store().delete(table, r.param("id"));
            return "删除成功";
        });
        s.route("GET", API + base + "/{id}", r -> {
            JsonObject v = mine(r, table, r.param("id")).deepCopy();
            if (!v.has("images")) v.add("images", new JsonArray());
            v.add("baseFileStorages", v.get("images"));
            return v;
        });
        if (listPath != null) s.route("GET", API + base + "/" + listPath, r -> pageOf(r, table, timeField));
    }

    /** The H5 pages that the food guide, the health check, the privacy policy (Constant.CJJ_PROTOCOL) and the pet
     *  transport service agreement (Constant.CJJ_SERVER_PROTOCOL) show (under Constant.CJJ_H5_HOST = wv/). */
    static final String[][] PAGES = {
            {"wv/food/dog.html", "汪星人餐食宝典", "狗狗能吃：鸡胸肉、胡萝卜、南瓜。不能吃：巧克力、葡萄、洋葱。"},
            {"wv/food/cat.html", "喵星人餐食宝典", "猫咪能吃：煮熟的鱼肉、鸡肉、蛋黄。不能吃：巧克力、洋葱、牛奶。"},
            {"wv/health/check.html", "病毒检测", "犬瘟、细小、猫瘟等常见病毒的症状自查，如有异常请尽快就医。"},
            {"wv/protocol/protocol.html", "隐私政策", "我们仅为提供服务收集您的手机号、位置和您发布的内容，不会向第三方出售您的个人信息。"},
            {"wv/protocol/carServer.html", "宠物托运服务协议", "下单即表示您如实填写宠物信息，并同意司机按约定时间接送宠物；运输途中请保持电话畅通。"}};

    private static void registerRecords(PetServer s) {
        for (String[] page : PAGES) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head><body><h1>"
                    + page[1] + "</h1><p>" + page[2] + "</p></body></html>";
            s.route("GET", page[0], r -> new PetServer.Raw(200, "text/html;charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        }
        // care reminders
        String[] noticeFields = {"iconType", "noticeTime", "startTime", "repeatType", "voice", "remark", "nickName"};
        s.route("POST", API + "recordNotice/addNotice", r -> {
            r.require("iconType");
            r.require("startTime");
            r.require("noticeTime");
            return Store.str(add(r, "petNotices", noticeFields), "id");
        });
        s.route("PUT", API + "recordNotice", r -> {
            JsonObject row = mine(r, "petNotices", r.require("id"));
            put(r, row, noticeFields);
            return "修改成功";
        });
        s.route("DELETE", API + "recordNotice/{id}", r -> {
            mine(r, "petNotices", r.param("id"));
            r.store().delete("petNotices", r.param("id"));
            return "删除成功";
        });
        s.route("GET", API + "recordNotice/queryList", PetApi::notices);
        s.route("GET", API + "recordNotice/{id}", r -> noticeView(mine(r, "petNotices", r.param("id")), LocalDate.now()));
        s.route("PUT", API + "recordNotice/finish", r -> {
            // the body is the reminder's id alone, as a JSON string or bare
            String id = new String(r.body, java.nio.charset.StandardCharsets.UTF_8).trim().replace("\"", "");
            JsonObject row = mine(r, "petNotices", id);
            LocalDate today = LocalDate.now();
            LocalDate due = due(row, today);
            if (due.isAfter(today)) throw new PetServer.ApiError("00002", "还未到提醒时间");
            if (!row.has("finished")) row.add("finished", new JsonArray());
            row.getAsJsonArray("finished").add(due.toString());
            return noticeView(row, today);
        });

        crud(s, "recordErro", "addErro", "PUT", "updateErro", "getPagePetErro", "petErros", "erroTime",
                "erroTime", "iconType", "remark");
        crud(s, "recordMedical", "addMedical", "PUT", "updateMedical", "getPetMedical", "petMedicals", "medicalTime",
                "medicalTime", "hospital", "treat", "disease", "testResult", "nickName");
        crud(s, "recordNotepad", "addNotepad", "PUT", "updateNotepad", "getPagePetNotepad", "petNotepads", "recordTime",
                "recordTime", "iconType", "remark");
        crud(s, "recordGrow", "addGrow", "PUT", "updateGrow", null, "petGrows", "recordTime",
                "recordTime", "weight", "nickName");
        s.route("GET", API + "recordGrow/getGrowList", r -> pageOf(r, "petGrows", "recordTime"));

        // account book
        s.route("POST", API + "recordBill/addBill", r -> {
            r.require("balanceType");
            r.require("num");
            return Store.str(add(r, "petBills", "balanceType", "billTime", "dayStr", "monthStr", "yearStr", "iconType", "num", "remark"), "id");
        });
        s.route("DELETE", API + "recordBill/{id}", r -> {
            mine(r, "petBills", r.param("id"));
            r.store().delete("petBills", r.param("id"));
            return "删除成功";
        });
        s.route("GET", API + "recordBill/queryPetBill", PetApi::monthBills);
        s.route("GET", API + "recordBill/queryPetChartBill", PetApi::chartBills);

        // online consultations
        s.route("POST", API + "recordOnlineConsulation/addOnlineConsulation", r -> {
            r.require("title");
            r.require("content");
            return Store.str(add(r, "consultations", "title", "content", "mobile", "nickName", "countyId"), "id");
        });
        s.route("GET", API + "recordOnlineConsulation/myConsulationList", r -> {
            List<JsonObject> mine = Store.eq(r.store().t("consultations"), "userId", Store.str(r.needUser(), "id"));
            return Store.page(mine, r.intParam("pageNo", 1), r.intParam("pageSize", 10), "list");
        });
    }

    // ---- reminders: due dates from startTime and repeatType (1 once, 2 daily, 3 weekly, 4 monthly, 5 yearly)

    private static LocalDate step(LocalDate d, int repeat, int n) {
        switch (repeat) {
            case 2: return d.plusDays(n);
            case 3: return d.plusWeeks(n);
            case 4: return d.plusMonths(n);
            case 5: return d.plusYears(n);
            default: return d;
        }
    }

    private static boolean finished(JsonObject row, LocalDate d) {
        if (!row.has("finished")) return false;
        for (JsonElement e : row.getAsJsonArray("finished")) if (e.getAsString().equals(d.toString())) return true;
        return false;
    }

    /** The reminder's current date: the last one up to today while it is not checked in or is today, else the next. */
    static LocalDate due(JsonObject row, LocalDate today) {
        LocalDate start = LocalDate.parse(Store.str(row, "startTime").substring(0, 10));
        int repeat = Store.num(row, "repeatType");
        if (repeat < 2 || !start.isBefore(today)) return start;
        LocalDate last = start;
        for (int n = 1; !step(start, repeat, n).isAfter(today); n++) last = step(start, repeat, n);
        return finished(row, last) && last.isBefore(today) ? step(last, repeat, 1) : last;
    }

    /** isExpired: 1 due and not checked in, 2 still to come (howLongDescribe), 3 checked in. */
    static JsonObject noticeView(JsonObject row, LocalDate today) {
        JsonObject v = row.deepCopy();
        v.remove("finished");
        LocalDate due = due(row, today);
        v.addProperty("date", due.toString());
        if (finished(row, due)) {
            v.addProperty("isExpired", 3);
        } else if (due.isAfter(today)) {
            v.addProperty("isExpired", 2);
            v.addProperty("howLongDescribe", ChronoUnit.DAYS.between(today, due) + "天后");
        } else {
            v.addProperty("isExpired", 1);
        }
        return v;
    }

    /** The pet's reminders grouped by their current date, earliest first; a page of dates. */
    private static Object notices(Req r) {
        own(r, r.require("petId"));
        LocalDate today = LocalDate.now();
        Map<String, JsonArray> byDate = new TreeMap<>();
        for (JsonObject row : Store.eq(r.store().t("petNotices"), "petId", r.param("petId"))) {
            JsonObject v = noticeView(row, today);
            byDate.computeIfAbsent(Store.str(v, "date"), k -> new JsonArray()).add(v);
        }
        List<JsonObject> groups = new ArrayList<>();
        for (Map.Entry<String, JsonArray> e : byDate.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("date", e.getKey());
            g.add("data", e.getValue());
            groups.add(g);
        }
        return Store.page(groups, r.intParam("pageNo", 1), r.intParam("pageSize", 10), "list").get("list");
    }

    // ---- account book: balanceType 1 spending, 2 income; num in fen

    private static List<JsonObject> bills(Req r) {
        own(r, r.require("petId"));
        return Store.eq(Store.eq(r.store().t("petBills"), "petId", r.param("petId")), "balanceType", r.param("type"));
    }

    private static String day(JsonObject bill) {
        String t = Store.str(bill, "billTime");
        return t == null ? Store.str(bill, "createTime").substring(0, 10) : t.substring(0, 10);
    }

    /** One month's bills by day (newest first) with day totals, the month's total and the total of all months. */
    private static Object monthBills(Req r) {
        List<JsonObject> all = bills(r);
        String month = r.require("yearStr") + "-" + r.require("monthStr");
        Map<String, List<JsonObject>> byDay = new TreeMap<>(java.util.Comparator.reverseOrder());
        long monthTotal = 0, total = 0;
        for (JsonObject b : all) {
            total += Store.num(b, "num");
            if (!day(b).startsWith(month)) continue;
            monthTotal += Store.num(b, "num");
            byDay.computeIfAbsent(day(b), k -> new ArrayList<>()).add(b);
        }
        JsonArray dateList = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) {
            JsonObject d = new JsonObject();
            long sum = 0;
            JsonArray list = new JsonArray();
            for (JsonObject b : e.getValue()) {
                sum += Store.num(b, "num");
                list.add(b.deepCopy());
            }
            d.addProperty("dateStr", e.getKey());
            d.addProperty("countNum", sum);
            d.add("billList", list);
            dateList.add(d);
        }
        JsonObject o = new JsonObject();
        o.add("dateList", dateList);
        o.addProperty("monthCountNum", monthTotal);
        o.addProperty("totalCountNum", total);
        return o;
    }

    /** Bills from startTime to endTime (yyyyMMdd, both included) by category: count, sum and share of the total. */
    private static Object chartBills(Req r) {
        DateTimeFormatter f = DateTimeFormatter.BASIC_ISO_DATE;
        LocalDate from = LocalDate.parse(r.require("startTime"), f);
        LocalDate to = LocalDate.parse(r.require("endTime"), f);
        Map<String, long[]> byType = new LinkedHashMap<>();
        long total = 0;
        for (JsonObject b : bills(r)) {
            LocalDate d = LocalDate.parse(day(b));
            if (d.isBefore(from) || d.isAfter(to)) continue;
            long[] c = byType.computeIfAbsent(String.valueOf(Store.str(b, "iconType")), k -> new long[2]);
            c[0]++;
            c[1] += Store.num(b, "num");
            total += Store.num(b, "num");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, long[]> e : byType.entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("iconType", e.getKey());
            c.addProperty("nums", e.getValue()[0]);
            c.addProperty("oneNum", e.getValue()[1]);
            c.addProperty("percentage", String.format("%.2f", total == 0 ? 0 : e.getValue()[1] * 100.0 / total));
            list.add(c);
        }
        JsonObject o = new JsonObject();
        o.addProperty("toutalNum", total);
        o.add("billList", list);
        return o;
    }

    private static JsonObject own(Req r, String id) {
        String me = Store.str(r.needUser(), "id");
        JsonObject pet = r.store().byId("pets", id);
        if (pet == null || !me.equals(Store.str(pet, "userId"))) throw new PetServer.ApiError("00404", "宠物不存在");
        return pet;
    }

    private static void copy(Req r, JsonObject pet) {
        for (String f : FIELDS) {
            JsonElement e = r.body().get(f);
            if (e != null && !e.isJsonNull()) pet.add(f, e);
        }
    }

    private static void clearFirstShow(Store st, String userId) {
        for (JsonObject p : Store.eq(st.t("pets"), "userId", userId)) p.addProperty("firstShow", 0);
    }

    /** The first-shown pet leads, then newest first. */
    private static Object list(Store st, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Store.eq(st.t("pets"), "userId", userId)) {
            if (Store.num(p, "firstShow") == 1) out.add(0, view(p));
            else out.add(view(p));
        }
        return Store.array(out);
    }

    static JsonObject view(JsonObject pet) {
        JsonObject v = pet.deepCopy();
        LocalDate today = LocalDate.now();
        LocalDate birth = date(Store.str(pet, "birthdayTime"));
        if (birth != null) {
            Period p = Period.between(birth, today);
            v.addProperty("age", p.getYears());
            v.addProperty("birthMonthNum", String.valueOf(p.getYears() > 0 ? p.getMonths() : p.toTotalMonths()));
            v.addProperty("birthDayNum", String.valueOf(ChronoUnit.DAYS.between(birth, today)));
        } else {
            v.addProperty("age", 0);
            v.addProperty("birthMonthNum", "0");
            v.addProperty("birthDayNum", "0");
        }
        LocalDate home = date(Store.str(pet, "adoptTime"));
        v.addProperty("accompanyDayNum", home == null ? 0 : ChronoUnit.DAYS.between(home, today));
        return v;
    }

    private static LocalDate date(String s) {
        try {
            return s == null || s.length() < 10 ? null : LocalDate.parse(s.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
