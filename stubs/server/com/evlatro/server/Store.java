// Backend stand-in: the in-memory data. Tables are lists of JSON objects whose field names are the
// ones the app's beans read; they start from seed.json (class path resource beside this class) and
// grow with what the app creates. Also holds sign-in tokens, SMS codes, upload tokens and files.
package com.evlatro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {
    public final Map<String, List<JsonObject>> tables = new HashMap<>();
    public JsonObject config = new JsonObject();
    public final Map<String, String> tokens = new HashMap<>();       // token -> user id
    public final Map<String, String> socketTokens = new HashMap<>(); // socket token -> user id
    public final Map<String, String> smsCodes = new HashMap<>();     // phone -> code not used yet
    public final Set<String> uploadTokens = new HashSet<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileTypes = new HashMap<>();
    public final Map<String, String> referers = new HashMap<>();    // file key -> Referer of its last request
    private long seq = 10000;

    /** Seed files beside this class: seed.json, then one per API area (each may be absent); rows of a table add up. */
    static final String[] SEEDS = {"seed.json", "seed-account.json", "seed-community.json", "seed-publish.json", "seed-pet.json",
            "seed-points.json", "seed-store.json", "seed-mall.json", "seed-petbus.json", "seed-common.json"};

    static Store load() throws IOException {
        Store s = new Store();
        String file = System.getProperty("pet.seed");
        if (file != null) {
            try (InputStream in = new FileInputStream(file)) {
                s.seed(in);
            }
            return s;
        }
        for (String name : SEEDS) {
            try (InputStream in = Store.class.getResourceAsStream(name)) {
                if (in == null && name.equals("seed.json")) throw new IOException("seed.json not on the class path beside " + Store.class.getName() + " (or set -Dpet.seed=<file>)");
                if (in != null) s.seed(in);
            }
        }
        return s;
    }

    private void seed(InputStream in) throws IOException {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().equals("config")) {
                for (Map.Entry<String, JsonElement> c : e.getValue().getAsJsonObject().entrySet()) config.add(c.getKey(), c.getValue());
            } else if (e.getKey().equals("images")) {
                for (Map.Entry<String, JsonElement> img : e.getValue().getAsJsonObject().entrySet()) {
                    putFile(img.getKey(), png(img.getValue().getAsString()), "image/png");
                }
            } else if (e.getKey().equals("files")) { // key -> content type; the file lies beside this class under the key
                for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                    try (InputStream fin = Store.class.getResourceAsStream(f.getKey())) {
                        putFile(f.getKey(), PetServer.readAll(fin), f.getValue().getAsString());
                    }
                }
            } else if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = t(e.getKey());
                for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
            }
        }
    }

    /** A 16x16 PNG of one colour ("#rrggbb"). */
    static byte[] png(String color) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color).getRGB();
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    public void putFile(String key, byte[] bytes, String type) {
        files.put(key, bytes);
        fileTypes.put(key, type);
    }

    public List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    public long newId() {
        return ++seq;
    }

    public JsonObject byId(String table, String id) {
        return first(t(table), r -> id != null && id.equals(str(r, "id")));
    }

    /** Adds a row with a new id and createTime, returns it. */
    public JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", newId());
        if (!row.has("createTime")) row.addProperty("createTime", now());
        t(table).add(0, row);
        return row;
    }

    public boolean delete(String table, String id) {
        return t(table).removeIf(r -> id.equals(str(r, "id")));
    }

    // ---- users and tokens ----

    public JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : byId("users", id);
    }

    public JsonObject userByMobile(String mobile) {
        return first(t("users"), u -> mobile.equals(str(u, "mobile")));
    }

    public String issueToken(JsonObject user) {
        String token = "tk-" + UUID.randomUUID();
        tokens.put(token, str(user, "id"));
        return token;
    }

    public String issueSocketToken(JsonObject user) {
        String token = "ws-" + UUID.randomUUID().toString().substring(0, 13);
        socketTokens.put(token, str(user, "id"));
        return token;
    }

    // ---- generic helpers ----

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String str(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject o, String f) {
        String s = str(o, f);
        try {
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static JsonObject first(List<JsonObject> rows, Predicate<JsonObject> p) {
        for (JsonObject r : rows) if (p.test(r)) return r;
        return null;
    }

    public static List<JsonObject> where(List<JsonObject> rows, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) if (p.test(r)) out.add(r);
        return out;
    }

    /** Keeps rows whose field equals value; a null value means no filter. */
    public static List<JsonObject> eq(List<JsonObject> rows, String field, String value) {
        if (value == null) return rows;
        return where(rows, r -> value.equals(str(r, field)));
    }

    /** Keeps rows where any of the fields contains the keyword; a null keyword means no filter. */
    public static List<JsonObject> like(List<JsonObject> rows, String keyword, String... fields) {
        if (keyword == null) return rows;
        return where(rows, r -> {
            for (String f : fields) {
                String v = str(r, f);
                if (v != null && v.contains(keyword)) return true;
            }
            return false;
        });
    }

    public static List<JsonObject> sortBy(List<JsonObject> rows, String field, boolean asc) {
        List<JsonObject> out = new ArrayList<>(rows);
        Comparator<JsonObject> c = (a, b) -> {
            String x = str(a, field), y = str(b, field);
            try {
                return Double.compare(x == null ? 0 : Double.parseDouble(x), y == null ? 0 : Double.parseDouble(y));
            } catch (NumberFormatException e) {
                return String.valueOf(x).compareTo(String.valueOf(y));
            }
        };
        out.sort(asc ? c : c.reversed());
        return out;
    }

    /** One page of rows under listKey, with the counts the app's page beans read. */
    public static JsonObject page(List<JsonObject> rows, int pageNo, int pageSize, String listKey) {
        if (pageNo < 1) pageNo = 1;
        if (pageSize < 1) pageSize = 10;
        JsonArray list = new JsonArray();
        int from = (pageNo - 1) * pageSize;
        for (int i = from; i < rows.size() && i < from + pageSize; i++) list.add(rows.get(i).deepCopy());
        int pages = (rows.size() + pageSize - 1) / pageSize;
        JsonObject o = new JsonObject();
        o.add(listKey, list);
        o.addProperty("total", rows.size());
        o.addProperty("totalCount", rows.size());
        o.addProperty("pageNo", pageNo);
        o.addProperty("pageSize", pageSize);
        o.addProperty("pages", pages);
        o.addProperty("size", list.size());
        o.addProperty("lastPage", pageNo >= pages);
        o.addProperty("isLastPage", pageNo >= pages);
        return o;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r.deepCopy());
        return a;
    }
}
