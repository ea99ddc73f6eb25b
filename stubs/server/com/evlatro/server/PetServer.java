// Backend stand-in for the app's servers (the pethouse-* hosts, the image host and the store-chat
// websocket): a small in-memory HTTP server on 127.0.0.1. This file holds the plumbing (router,
// HttpResult envelope, auth); each API area registers its routes from its own file.
package com.evlatro.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class PetServer {

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An answer outside the envelope: status, content type and bytes. */
    public static class Raw {
        final int status;
        final String type;
        final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** An answer in the envelope with an error code (login-needed codes are 10000-10007, 10010). */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * "Not this handler's request": where several areas serve one endpoint (orders of several kinds share the
     * mall's order endpoints), each declines what it doesn't hold and the router tries the next; when all decline,
     * the first one's answer goes out.
     */
    public static class NotMine extends ApiError {
        private static final long serialVersionUID = 1L;

        public NotMine(String code, String message) {
            super(code, message);
        }
    }

    private static class Route {
        String method;
        String[] parts;
        Handler handler;
        int vars;
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private WsServer ws;

    private PetServer(Store store) {
        this.store = store;
    }

    public static PetServer start(int port) throws IOException {
        PetServer s = new PetServer(Store.load());
        AccountApi.register(s);
        UploadApi.register(s);
        ImApi.register(s);
        CommunityApi.register(s);
        PetApi.register(s);
        StoreApi.register(s);
        MallApi.register(s);
        PublishApi.register(s);
        PointsApi.register(s);
        PetBusApi.register(s);
        CommonApi.register(s);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "pet-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        s.ws = WsServer.start(s);
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Base for Constant.IM_MALL_URL; the app appends its socket token. */
    public String wsUrl() {
        return "ws://127.0.0.1:" + ws.port() + "/pethouse-communication/user?user=";
    }

    public void stop() {
        http.stop(0);
        ws.stop();
    }


    public static void main(String[] args) throws IOException {
        PetServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        System.out.println("websocket: " + s.wsUrl());
    }

    /** Registers a route; pattern like "pethouse-api/userInfo/{id}", method GET/POST/PUT/DELETE. */
    public void route(String method, String pattern, Handler h) {
        Route r = new Route();
        r.method = method;
        r.parts = pattern.split("/");
        r.handler = h;
        for (String p : r.parts) if (p.startsWith("{")) r.vars++;
        routes.add(r);
    }

    /** The routes that match, fewest path variables first (in the order they were registered among equals). */
    private List<Route> match(String method, String[] parts) {
        List<Route> found = new ArrayList<>();
        for (Route r : routes) {
            if (!r.method.equals(method) || r.parts.length != parts.length) continue;
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                ok = r.parts[i].startsWith("{") || r.parts[i].equals(parts[i]);
            }
            if (ok) found.add(r);
        }
        found.sort(Comparator.comparingInt(r -> r.vars));
        return found;
    }

    private static void bind(Route r, String[] parts, Req req) {
        req.pathVars.clear();
        for (int i = 0; i < parts.length; i++) {
            String p = r.parts[i];
            if (p.startsWith("{")) req.pathVars.put(p.substring(1, p.length() - 1), parts[i]);
        }
    }

    /** Runs the first route that takes the request: a route that throws NotMine hands it to the next one. */
    private Object handle(List<Route> found, String[] parts, Req req) throws Exception {
        NotMine declined = null;
        for (Route r : found) {
            bind(r, parts, req);
            try {
                return r.handler.handle(req);
            } catch (NotMine e) {
                if (declined == null) declined = e;
            }
        }
        throw declined;
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        Req req = null;
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/")) path = path.substring(1);
            String[] parts = path.split("/", -1);
            for (int i = 0; i < parts.length; i++) parts[i] = URLDecoder.decode(parts[i], "UTF-8");
            req = new Req(this, ex.getRequestMethod(), String.join("/", parts), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), readAll(ex.getRequestBody()));
            List<Route> found = match(req.method, parts);
            if (found.isEmpty()) {
                System.out.println("no such endpoint: " + req.method + " " + path);
                out = new Raw(404, "application/json", envelope("404", "no such endpoint: " + req.method + " " + path, null));
            } else {
                synchronized (store) {
                    out = handle(found, parts, req);
                }
                if (!(out instanceof Raw)) {
                    out = new Raw(200, "application/json;charset=UTF-8", envelope("success", "操作成功", out));
                }
            }
        } catch (ApiError e) {
            out = new Raw(200, "application/json;charset=UTF-8", envelope(e.code, e.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(200, "application/json;charset=UTF-8", envelope("9999", "server error: " + e, null));
        }
        Raw raw = (Raw) out;
        if (req != null) {
            for (Map.Entry<String, String> h : req.outHeaders.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.body);
        }
    }

    static byte[] envelope(String code, String message, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("message", message);
        o.addProperty("exceptionMessage", "success".equals(code) ? "" : message);
        if (result != null) o.add("resultObject", GSON.toJsonTree(result));
        o.addProperty("timestamps", System.currentTimeMillis());
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
