// Backend stand-in, accounts: SMS codes, code / password / third-party login, logout, account
// cancel, the user's profile (read, edit, location), certification labels (applied for, shown on
// the profile), shipping addresses, feedback, the pay password (pethouse-pay), the push client id. Login answers carry the token in the "authorization" response header and the
// store-chat token in "socket-token", as HttpCommonInterceptor stores them.
package com.evlatro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

/**
 * Builds the account part of the backend's route table and answers each request from shared Store
 * state. register maps each path to a handler that takes a Req. Handlers reject bad input by
 * throwing PetServer.ApiError with a code. A code sign-in runs in order: sendCode puts a code in
 * smsCodes, checkCode consumes it, findOrCreate finds or makes the user row, and signIn issues the
 * tokens. A third-party sign-in runs from getState through the callback to thirdParty, which
 * leaves a pending oauthBindings row until setMobile gives it a userId.
 */
public class AccountApi {
    /**
     * Used only by sendCode to draw the six-digit SMS codes.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    static final String API = "pethouse-api/";
    static final String SEC = "pethouse-security/";
    static final String PAY = "pethouse-pay/";

    static void register(PetServer s) {
        NoticeApi.register(s);
        // Each route in this loop is registered twice, once per prefix, so
        // "pethouse-api/authorization/login" and "pethouse-security/authorization/login" reach the
        // same handler.
        for (String pre : new String[]{API, SEC}) {
            // The phone is the first listed parameter that matches 1 plus ten digits. If mobile is
            // absent and account is "13800001234", that value is used; if none matches, sendCode
            // gets null and fails with 00002.
            s.route("POST", pre + "smsSend/sendVerify", r -> sendCode(r, phoneOf(r, "mobile", "phone", "userMobile", "account", "type")));
            s.route("POST", pre + "authorization/login", AccountApi::login);
            s.route("POST", pre + "authorization/logout", AccountApi::logout);
            s.route("DELETE", pre + "userInfo/reset", AccountApi::reset);
            // self is true here, so the caller's own profile keeps its mobile.
            s.route("GET", pre + "userInfo/getUserInfo", r -> view(r.store(), r.needUser(), true));
        }
        s.route("POST", API + "oauth/sendSms", r -> sendCode(r, r.require("mobile")));
        s.route("GET", API + "oauth/getState", r -> {
            // A 32-character hex token, kept in oauthStates so that one callback can consume it.
            String state = UUID.randomUUID().toString().replace("-", "");
            JsonObject row = new JsonObject();
            row.addProperty("state", state);
            r.store().t("oauthStates").add(row);
            return state;
        });
        s.route("GET", API + "oauth/{type}/callback", r -> {
            String state = r.require("state");
            // removeIf both tests and consumes the state, so a second callback with the same state
            // fails with 00048.
            if (!r.store().t("oauthStates").removeIf(o -> state.equals(Store.str(o, "state")))) {
                throw new PetServer.ApiError("00048", "授权状态无效");
            }
            return thirdParty(r, r.param("type"), r.require("code"));
        });
        s.route("GET", API + "oauth/{type}/getUserInfo", r -> {
            String params = r.require("params");
            // params may be a JSON object with an openid field, or a plain value. {"openid":"x"}
            // gives "x", while "abc" is used whole.
            String openId = params;
            try {
                JsonObject p = com.google.gson.JsonParser.parseString(params).getAsJsonObject();
                if (p.has("openid")) openId = p.get("openid").getAsString();
            } catch (RuntimeException ignored) {
                // not JSON: the whole value names the account
            }
            return thirdParty(r, r.param("type"), openId);
        });
        s.route("PUT", API + "oauth/setMobile", r -> {
            String mobile = r.require("mobile");
            // The SMS code is consumed before the binding is looked up. The matched binding keeps
            // its uuid and gains a userId, which lets thirdParty sign the same openId straight in
            // next time.
            checkCode(r, mobile, r.require("code"));
            JsonObject pending = Store.first(r.store().t("oauthBindings"), o -> r.require("uuid").equals(Store.str(o, "uuid")));
            if (pending == null) throw new PetServer.ApiError("00050", "第三方授权已失效");
            JsonObject u = findOrCreate(r.store(), mobile);
            pending.addProperty("userId", Store.str(u, "id"));
            return signIn(r, u);
        });

        s.route("GET", API + "userInfo/{id}", r -> {
            JsonObject u = r.store().byId("users", r.param("id"));
            if (u == null) throw new PetServer.ApiError("00404", "用户不存在");
            // self is false, so mobile is dropped from another user's profile.
            JsonObject v = view(r.store(), u, false);
            String me = r.userId();
            // 1 means the signed-in caller follows this user; 2 covers not following and anonymous
            // callers.
            v.addProperty("mutualFlag", me != null && follows(r.store(), me, r.param("id")) ? 1 : 2);
            return v;
        });
        s.route("PUT", API + "userInfo/updateUserInfo", r -> {
            JsonObject u = r.needUser();
            for (String f : new String[]{"sex", "nickName", "signature", "avatar", "birthday", "provinceId", "cityId", "countyId"}) {
                JsonElement e = r.body().get(f);
                // Only the listed fields that are present and not JSON null are copied, so a field
                // cannot be cleared through this route.
                if (e != null && !e.isJsonNull()) u.add(f, e);
            }
            return "修改成功";
        });
        s.route("PUT", API + "userInfo/updateAvatar", r -> set(r, "avatar", r.require("avatar")));
        s.route("PUT", API + "userInfo/updateNickName", r -> set(r, "nickName", r.require("nickName")));
        // A missing signature becomes "", so unlike the avatar and the nickname the signature can
        // be emptied.
        s.route("PUT", API + "userInfo/updateSignature", r -> set(r, "signature", r.param("signature") == null ? "" : r.param("signature")));
        s.route("PUT", API + "userInfo/syncLocation", AccountApi::syncLocation);

        s.route("GET", API + "user_auth_lable/get_user_show_lables", r -> {
            // Without userId the caller's own labels are listed, and needUser then requires a
            // signed-in user.
            String uid = r.param("userId") != null ? r.param("userId") : Store.str(r.needUser(), "id");
            // Only rows that are approved (status "2") and marked shown (isShow "1") are returned.
            List<JsonObject> rows = Store.eq(Store.eq(Store.eq(r.store().t("userLabels"), "userId", uid), "isShow", "1"), "status", "2");
            return Store.array(rows);
        });
        s.route("POST", API + "user_auth_lable/update_show_flag", r -> {
            JsonObject u = r.needUser();
            JsonObject row = r.store().byId("userLabels", r.require("applyId"));
            // A row that belongs to someone else gives the same 00404 as a missing one.
            if (row == null || !Store.str(u, "id").equals(Store.str(row, "userId"))) throw new PetServer.ApiError("00404", "标签不存在");
            row.addProperty("isShow", r.require("isShow"));
            return "修改成功";
        });
        s.route("GET", API + "user_auth_lable/get_user_lables", r -> {
            String uid = r.param("userId") != null ? r.param("userId") : Store.str(r.needUser(), "id");
            JsonArray out = new JsonArray();
            // Lists approved labels whether or not they are shown, each reshaped under the field
            // names applyId, name, isShow and iconUrl.
            for (JsonObject l : Store.eq(Store.eq(r.store().t("userLabels"), "userId", uid), "status", "2")) {
                JsonObject o = new JsonObject();
                o.addProperty("applyId", Store.str(l, "id"));
                o.addProperty("name", Store.str(l, "lableName"));
                o.addProperty("isShow", Store.num(l, "isShow"));
                // The icon path is built from the label value, so "yellow_copda" gives
                // "seed/label_yellow_copda.png".
                o.addProperty("iconUrl", "seed/label_" + Store.str(l, "lableValue") + ".png");
                out.add(o);
            }
            return out;
        });
        s.route("POST", API + "user_auth_lable/apply_pet_doctor", r -> applyLabel(r, "realName", "expertiseAreas", "idCardFront", "idCardReverse", "cert"));
        s.route("POST", API + "user_auth_lable/apply_officia_institution", r -> applyLabel(r, "institutionName", "desc", "businessLicense"));
        s.route("POST", API + "user_auth_lable/apply_other_lable", r -> applyLabel(r));
        s.route("GET", API + "user_statistics/get_user_lable_apply_index_num", r -> {
            JsonObject u = r.needUser();
            String id = Store.str(u, "id");
            Store st = r.store();
            JsonObject o = new JsonObject();
            // Each flag is true only for a stored, non-empty avatar or mobile.
            o.addProperty("uploadAvatarFlag", Store.str(u, "avatar") != null && !Store.str(u, "avatar").isEmpty());
            o.addProperty("bindMobileFlag", Store.str(u, "mobile") != null && !Store.str(u, "mobile").isEmpty());
            o.addProperty("likesNum", Store.eq(st.t("likes"), "targetUserId", id).size());
            o.addProperty("followNum", Store.eq(st.t("follows"), "userId", id).size());
            o.addProperty("replayNum", Store.eq(st.t("replies"), "userId", id).size());
            int posts = 0;
            // k[1] names a post table, and posts with status "2" are counted across every table in
            // KINDS. publishNum is the sum, while publishCopdaNum counts trends alone.
            for (String[] k : CommunityApi.KINDS) posts += Store.eq(Store.eq(st.t(k[1]), "userId", id), "status", "2").size();
            o.addProperty("publishNum", posts);
            o.addProperty("publishCopdaNum", Store.eq(Store.eq(st.t("trends"), "userId", id), "status", "2").size());
            return o;
        });

        s.route("GET", API + "userAddress/myAddressList", r -> {
            String me = Store.str(r.needUser(), "id");
            List<JsonObject> rows = Store.sortBy(Store.eq(r.store().t("addresses"), "userId", me), "isDefault", false);
            JsonObject page = Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "list");
            // Store.page must set lastPage, or getAsBoolean fails; the value is repeated under
            // isLastPage.
            page.addProperty("isLastPage", page.get("lastPage").getAsBoolean());
            return page;
        });
        s.route("POST", API + "userAddress", r -> {
            String me = Store.str(r.needUser(), "id");
            JsonObject a = new JsonObject();
            // userId is set before fillAddress because fillAddress uses it to find the user's
            // other addresses when this one becomes the default.
            a.addProperty("userId", me);
            fillAddress(r, a);
            r.store().insert("addresses", a);
            // The id is read after insert, which is where the row gets it.
            return Store.str(a, "id");
        });
        s.route("PUT", API + "userAddress", r -> {
            // myAddress checks ownership, and all six required fields must be sent again.
            fillAddress(r, myAddress(r, r.require("id")));
            return "修改成功";
        });
        s.route("DELETE", API + "userAddress/{id}", r -> {
            // A missing or foreign address gives 00404 from myAddress before anything is removed.
            r.store().t("addresses").remove(myAddress(r, r.param("id")));
            return "删除成功";
        });
        s.route("POST", API + "recordIdea/add", r -> {
            JsonObject u = r.needUser();
            JsonObject f = new JsonObject();
            f.addProperty("userId", Store.str(u, "id"));
            f.addProperty("content", r.require("content"));
            f.addProperty("nickName", r.param("nickName"));
            f.addProperty("mobile", r.param("mobile") == null ? "" : r.param("mobile"));
            // images is copied as sent, or an empty array when absent.
            f.add("images", r.body().has("images") ? r.body().get("images") : new JsonArray());
            r.store().insert("feedbacks", f);
            return "提交成功";
        });

        s.route("GET", PAY + "payConfig/get_user", r -> {
            JsonObject c = payConfig(r.store(), Store.str(r.needUser(), "id"));
            // Without a pay password this returns null; otherwise only the userId is returned,
            // never the password.
            if (c == null) return null;
            JsonObject o = new JsonObject();
            o.addProperty("userId", Store.str(c, "userId"));
            return o;
        });
        s.route("POST", PAY + "payConfig/set_password", r -> {
            JsonObject u = r.needUser();
            String id = Store.str(u, "id");
            if (!Store.str(u, "mobile").equals(r.require("userMobile"))) throw new PetServer.ApiError("00005", "手机号与账号不符");
            if (payConfig(r.store(), id) != null) throw new PetServer.ApiError("00006", "已设置支付密码");
            String pwd = payPassword(r.require("password"));
            // The code is consumed last, after the mobile, duplicate and format checks pass, so a
            // rejected request leaves it usable.
            checkCode(r, r.require("userMobile"), r.require("verifyCode"));
            JsonObject c = new JsonObject();
            c.addProperty("userId", id);
            c.addProperty("password", pwd);
            r.store().insert("payConfigs", c);
            return "设置成功";
        });
        s.route("POST", PAY + "payConfig/update_password", r -> {
            JsonObject u = r.needUser();
            JsonObject c = payConfig(r.store(), Store.str(u, "id"));
            if (c == null) throw new PetServer.ApiError("00007", "未设置支付密码");
            if (!Store.str(u, "mobile").equals(r.require("mobile"))) throw new PetServer.ApiError("00005", "手机号与账号不符");
            String pwd = payPassword(r.require("newPassword"));
            // Format and match are both checked before the code is consumed. "123456" against
            // "123465" fails with 00008 and the code stays.
            if (!pwd.equals(r.require("newConfirmPassword"))) throw new PetServer.ApiError("00008", "两次密码不一致");
            checkCode(r, r.require("mobile"), r.require("verifyCode"));
            c.addProperty("password", pwd);
            return "修改成功";
        });

        s.route("POST", API + "userAppClient/add_or_update", r -> {
            JsonObject u = r.needUser();
            // The first present name wins, even if its value is empty. With none present the user
            // is left as is, and "ok" is still returned.
            String cid = firstOf(r, "cid", "clientId", "getuiCid");
            if (cid != null) u.addProperty("getuiCid", cid);
            return "ok";
        });
    }

    /**
     * Pairs of a label value and its display name; applyLabel accepts only these four values.
     */
    static final String[][] LABELS = {{"yellow_pet_doctor", "宠物医生"}, {"yellow_copda", "科普达人"},
            {"yellow_shovel_officer", "高光铲屎官"}, {"blue_official_institutions", "官方机构"}};

    /** A label application (status 1, waiting for review) with the fields named; one per label and user. */
    private static Object applyLabel(Req r, String... fields) {
        String me = Store.str(r.needUser(), "id");
        String value = r.require("lableValue");
        String name = null;
        for (String[] l : LABELS) if (l[0].equals(value)) name = l[1];
        if (name == null) throw new PetServer.ApiError("00404", "标签不存在");
        // Any earlier row for this user and value blocks a new one, whatever its status.
        if (!Store.eq(Store.eq(r.store().t("userLabels"), "userId", me), "lableValue", value).isEmpty()) {
            throw new PetServer.ApiError("00009", "已提交过该认证");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", me);
        row.addProperty("lableName", name);
        row.addProperty("lableValue", value);
        row.addProperty("isShow", 0);
        row.addProperty("status", 1);
        for (String f : fields) {
            JsonElement e = r.body().get(f);
            // The row is inserted only after every field is present. apply_pet_doctor without
            // "cert" fails with 00001 and stores nothing.
            if (e == null || e.isJsonNull()) throw new PetServer.ApiError("00001", "缺少参数 " + f);
            row.add(f, e);
        }
        r.store().insert("userLabels", row);
        return "申请成功";
    }

    private static void fillAddress(Req r, JsonObject a) {
        for (String f : new String[]{"name", "mobile", "province", "city", "county", "addressDetail"}) a.addProperty(f, r.require(f));
        for (String f : new String[]{"sex", "latitude", "longitude"}) if (r.param(f) != null) a.addProperty(f, r.param(f));
        // 1 means an ordinary address and 2 the default. Choosing 2 first sets every one of the
        // user's addresses to 1, this one too if it is already stored, so the user is left with
        // one default.
        int isDefault = r.intParam("isDefault", 1);
        if (isDefault == 2) {
            for (JsonObject o : Store.eq(r.store().t("addresses"), "userId", Store.str(a, "userId"))) o.addProperty("isDefault", 1);
        }
        a.addProperty("isDefault", isDefault);
    }

    private static JsonObject myAddress(Req r, String id) {
        JsonObject a = r.store().byId("addresses", id);
        // A missing address and someone else's address both give 00404.
        if (a == null || !Store.str(r.needUser(), "id").equals(Store.str(a, "userId"))) throw new PetServer.ApiError("00404", "地址不存在");
        return a;
    }

    private static JsonObject payConfig(Store st, String userId) {
        return Store.first(st.t("payConfigs"), c -> userId.equals(Store.str(c, "userId")));
    }

    private static String payPassword(String pwd) {
        // Exactly six digits: "012345" passes, while "12345" and "1234567" fail with 00010. The
        // value comes back unchanged.
        if (!pwd.matches("\\d{6}")) throw new PetServer.ApiError("00010", "支付密码须为6位数字");
        return pwd;
    }

    /** The first of the named parameters that holds a phone number. */
    static String phoneOf(Req r, String... names) {
        // The pattern is 1 plus ten more digits, eleven characters in all.
        for (String n : names) if (r.param(n) != null && r.param(n).matches("1\\d{10}")) return r.param(n);
        return null;
    }

    static String firstOf(Req r, String... names) {
        // Gives the first parameter that is present at all, even an empty one.
        for (String n : names) if (r.param(n) != null) return r.param(n);
        return null;
    }

    private static Object sendCode(Req r, String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new PetServer.ApiError("00002", "手机号格式不正确");
        // Draws 0 to 999999 and pads it with zeros to six digits, so 4217 becomes "004217".
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        // A new code replaces any earlier one for this mobile. Since sendCode checks the format,
        // codes exist only for valid mobiles.
        r.store().smsCodes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return mobile;
    }

    private static void checkCode(Req r, String mobile, String code) {
        String sent = r.store().smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) throw new PetServer.ApiError("00003", "验证码错误");
        // Removed only on a match: a wrong code leaves the stored one in place, and a right one
        // cannot be used twice.
        r.store().smsCodes.remove(mobile);
    }

    private static Object login(Req r) {
        String account = r.require("account");
        JsonObject u;
        // A password login works only for an existing user, while a code login creates the user on
        // first use.
        if (r.param("password") != null) {
            u = r.store().userByMobile(account);
            if (u == null || !r.param("password").equals(Store.str(u, "password"))) {
                throw new PetServer.ApiError("00004", "账号或密码错误");
            }
        } else {
            checkCode(r, account, r.require("verifyCode"));
            u = findOrCreate(r.store(), account);
        }
        if (r.param("getuiCid") != null) u.addProperty("getuiCid", r.param("getuiCid"));
        return signIn(r, u);
    }

    static JsonObject findOrCreate(Store st, String mobile) {
        JsonObject u = st.userByMobile(mobile);
        if (u != null) return u;
        u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
        // The nickname ends with the last four digits, so "13800001234" gives a name ending in
        // "1234". Mobiles arriving here have passed checkCode, so they have eleven digits.
        u.addProperty("nickName", "宠友" + mobile.substring(mobile.length() - 4));
        u.addProperty("avatar", "");
        u.addProperty("signature", "");
        u.addProperty("sex", 0);
        u.addProperty("integralNum", 0);
        // New users take their password and default region ids from st.config.
        u.addProperty("password", Store.str(st.config, "defaultPassword"));
        for (String f : new String[]{"provinceId", "cityId", "countyId"}) u.addProperty(f, Store.str(st.config, f));
        st.insert("users", u);
        // Set after insert because it needs the id that insert assigns, so id 7 gives "pet7".
        u.addProperty("accid", "pet" + Store.str(u, "id"));
        return u;
    }

    /** Issues the tokens in the response headers and answers the LoginInfoBean. */
    static JsonObject signIn(Req r, JsonObject u) {
        // authorization and socket-token go out as headers, not in the body.
        r.outHeaders.put("authorization", r.store().issueToken(u));
        r.outHeaders.put("socket-token", r.store().issueSocketToken(u));
        JsonObject o = new JsonObject();
        // Copies six fields from the user row. A field the row lacks is added as JSON null.
        for (String f : new String[]{"id", "uuid", "mobile", "nickName", "avatar", "accid"}) o.add(f, u.get(f));
        // Derived from the uuid, so it stays the same for each user: uuid "ab12" gives "im-ab12".
        o.addProperty("token", "im-" + Store.str(u, "uuid"));
        return o;
    }

    private static Object thirdParty(Req r, String type, String openId) {
        // A binding counts only once setMobile has given it a userId. If that user has since been
        // deleted, the code goes on to make a new pending row.
        JsonObject bound = Store.first(r.store().t("oauthBindings"),
                o -> type.equals(Store.str(o, "source")) && openId.equals(Store.str(o, "openId")) && o.has("userId"));
        if (bound != null) {
            JsonObject u = r.store().byId("users", Store.str(bound, "userId"));
            if (u != null) return signIn(r, u);
        }
        // Each unbound call adds a new pending row, even for an openId seen before. The 00049
        // answer has HTTP 200, and its result is this row's uuid, which setMobile must be sent.
        JsonObject pending = new JsonObject();
        pending.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
        pending.addProperty("source", type);
        pending.addProperty("openId", openId);
        r.store().t("oauthBindings").add(pending);
        // code 00049 = "bind a phone first"; resultObject is the binding's uuid
        return new PetServer.Raw(200, "application/json;charset=UTF-8", PetServer.envelope("00049", "请绑定手机号", Store.str(pending, "uuid")));
    }

    private static Object logout(Req r) {
        String t = r.token();
        JsonObject u = r.user();
        String name = r.param("username");
        // The username lookup still finds the user when the token no longer resolves.
        if (u == null && name != null) u = r.store().userByMobile(name);
        if (u != null) {
            String id = Store.str(u, "id");
            // tokens and socketTokens map each token to a user id, so these lines drop every token
            // of the user at once.
            r.store().tokens.values().removeIf(id::equals);
            r.store().socketTokens.values().removeIf(id::equals);
        } else if (t != null) {
            // Without a user only the presented token is dropped. The answer is a success in every
            // case.
            r.store().tokens.remove(t);
        }
        return "退出成功";
    }

    private static Object reset(Req r) {
        JsonObject u = r.needUser();
        String id = Store.str(u, "id");
        // Deletes the user row, all of the user's tokens, their third-party bindings, their
        // follows in both directions and their pets.
        r.store().delete("users", id);
        r.store().tokens.values().removeIf(id::equals);
        r.store().socketTokens.values().removeIf(id::equals);
        r.store().t("oauthBindings").removeIf(o -> id.equals(Store.str(o, "userId")));
        r.store().t("follows").removeIf(o -> id.equals(Store.str(o, "userId")) || id.equals(Store.str(o, "targetUserId")));
        r.store().t("pets").removeIf(o -> id.equals(Store.str(o, "userId")));
        return "账号已注销";
    }

    private static Object set(Req r, String field, String value) {
        if (value == null) throw new PetServer.ApiError("00001", "缺少参数 " + field);
        r.needUser().addProperty(field, value);
        return "修改成功";
    }

    /** Stores the position and takes province/city/county from the nearest seeded region. */
    private static Object syncLocation(Req r) {
        JsonObject u = r.needUser();
        // A value that is not a number makes parseDouble throw NumberFormatException.
        double lat = Double.parseDouble(r.require("latitude"));
        double lng = Double.parseDouble(r.require("longitude"));
        u.addProperty("latitude", lat);
        u.addProperty("longitude", lng);
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonObject reg : r.store().t("regions")) {
            // Distance here is the squared difference in degrees. From (30.0, 120.0), a region at
            // (30.1, 120.0) scores 0.01 and one at (29.0, 120.5) scores 1.25, so the first wins.
            double d = Math.pow(lat - reg.get("latitude").getAsDouble(), 2) + Math.pow(lng - reg.get("longitude").getAsDouble(), 2);
            // Strict less-than keeps the first of tied regions.
            if (d < bestD) {
                bestD = d;
                best = reg;
            }
        }
        // With no regions only the coordinates change. Otherwise the region ids and cityName are
        // copied from the nearest region.
        if (best != null) {
            for (String f : new String[]{"provinceId", "cityId", "countyId", "cityName"}) u.add(f, best.get(f));
        }
        return "同步成功";
    }

    static boolean follows(Store st, String userId, String target) {
        // True only for a follow row that runs from userId to target; the reverse direction is not
        // checked.
        return Store.first(st.t("follows"), f -> userId.equals(Store.str(f, "userId")) && target.equals(Store.str(f, "targetUserId"))) != null;
    }

    /** The user as UserInfoBean reads it: stored fields plus counts, without the password. */
    static JsonObject view(Store st, JsonObject u, boolean self) {
        // Works on a deep copy, so removing password, getuiCid and mobile leaves the stored row
        // intact.
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.remove("getuiCid");
        if (!self) v.remove("mobile");
        String id = Store.str(u, "id");
        // The counts are worked out afresh from follows and likes on every call.
        v.addProperty("followNum", Store.eq(st.t("follows"), "userId", id).size());
        v.addProperty("followerNum", Store.eq(st.t("follows"), "targetUserId", id).size());
        v.addProperty("likeNum", Store.eq(st.t("likes"), "targetUserId", id).size());
        if (!v.has("integralNum")) v.addProperty("integralNum", 0);
        // Without a stored inviteCode, one is made from the id: a numeric id of 42 gives
        // "P000042".
        if (!v.has("inviteCode")) v.addProperty("inviteCode", String.format("P%06d", Store.num(u, "id")));
        return v;
    }
}
