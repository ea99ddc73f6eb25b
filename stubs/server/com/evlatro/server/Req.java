// Backend stand-in: one request as the handlers see it. Parameters are looked up in the path
// variables, the query string, a form body and a JSON body, in that order (Retrofit sends @Path,
// @Query/@QueryMap, @Field and @Body this way).
package com.evlatro.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final String method;
    public final String path;
    public final Map<String, String> pathVars = new HashMap<>();
    public final Map<String, List<String>> query = new LinkedHashMap<>();
    public final Map<String, List<String>> form = new LinkedHashMap<>();
    public final Map<String, String> outHeaders = new LinkedHashMap<>();
    public final byte[] body;
    private final Map<String, List<String>> headers;
    private final PetServer server;
    private JsonObject json;

    Req(PetServer server, String method, String path, String rawQuery, Map<String, List<String>> headers, byte[] body) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        parseForm(rawQuery, query);
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        } else if (body.length > 0 && (type == null || !type.startsWith("multipart/"))) {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) json = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON: left to the handler (e.g. multipart)
            }
        }
        if (json == null) json = new JsonObject();
    }

    private static void parseForm(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> h : headers.entrySet()) {
            if (h.getKey().equalsIgnoreCase(name) && !h.getValue().isEmpty()) return h.getValue().get(0);
        }
        return null;
    }

    public JsonObject body() {
        return json;
    }

    /** A parameter by name, or null when absent or empty. */
    public String param(String name) {
        String v = pathVars.get(name);
        if (v == null && query.containsKey(name)) v = query.get(name).get(0);
        if (v == null && form.containsKey(name)) v = form.get(name).get(0);
        if (v == null && json.has(name) && !json.get(name).isJsonNull()) {
            JsonElement e = json.get(name);
            v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return v == null || v.isEmpty() ? null : v;
    }

    /** All values of a repeated parameter (query "statuss=1&statuss=2", or a JSON array). */
    public List<String> params(String name) {
        List<String> out = new ArrayList<>();
        if (query.containsKey(name)) out.addAll(query.get(name));
        if (form.containsKey(name)) out.addAll(form.get(name));
        if (json.has(name) && json.get(name).isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray(name)) out.add(e.getAsString());
        } else if (out.isEmpty() && param(name) != null) {
            out.add(param(name));
        }
        return out;
    }

    public int intParam(String name, int def) {
        String v = param(name);
        if (v == null) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String require(String name) {
        String v = param(name);
        if (v == null) throw new PetServer.ApiError("00001", "缺少参数 " + name);
        return v;
    }

    public String token() {
        return header("authorization");
    }

    /** The signed-in user, or null. */
    public JsonObject user() {
        return server.store.userByToken(token());
    }

    /** The signed-in user; answers code 10001 when the token is missing, 10002 when unknown. */
    public JsonObject needUser() {
        String t = token();
        if (t == null || t.isEmpty()) throw new PetServer.ApiError("10001", "请先登录");
        JsonObject u = user();
        if (u == null) throw new PetServer.ApiError("10002", "登录已失效，请重新登录");
        return u;
    }

    public String userId() {
        JsonObject u = user();
        return u == null ? null : u.get("id").getAsString();
    }

    public Store store() {
        return server.store;
    }

    public PetServer server() {
        return server;
    }
}
