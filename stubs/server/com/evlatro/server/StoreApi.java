// Backend stand-in, service stores (pethouse-api shopStorage/*): the store list of the service tab,
// searched by keyword (store or service name) and ordered by distance from the caller or by rating.
package com.evlatro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class StoreApi {
    static final String API = "pethouse-api/";

    static void register(PetServer s) {
        s.route("POST", API + "shopStorage/get_storage_and_servers", StoreApi::search);
    }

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
            JsonObject vo = storage.deepCopy();
            if (lat != null && lng != null) {
                vo.addProperty("distance", Math.round(meters(Double.parseDouble(lat), Double.parseDouble(lng),
                        storage.get("latitude").getAsDouble(), storage.get("longitude").getAsDouble())));
            }
            JsonObject row = new JsonObject();
            row.add("storageVo", vo);
            JsonArray sv = Store.array(kw == null ? servers : sortMatchesFirst(servers, kw));
            row.add("storageServers", sv);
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
}
