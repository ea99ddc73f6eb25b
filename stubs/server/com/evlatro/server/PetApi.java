// Backend stand-in, pet records (pethouse-api userPetInfo/*): the user's pets, with age, months,
// days and days together worked out from birthdayTime / adoptTime ("yyyy-MM-dd HH:mm:ss").
package com.evlatro.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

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
