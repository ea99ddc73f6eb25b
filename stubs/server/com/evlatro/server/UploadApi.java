// Backend stand-in, uploads: "file/getToken" issues an upload token (QiNiuApi, PetBusQiNiuApi);
// "qiniu/upload" takes the Qiniu stand-in's multipart POST (token, key, file) and keeps the bytes;
// "cdn/<key>" (the image host QINIU_IMG_URL) serves them back.
package com.evlatro.server;

import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UploadApi {

    static void register(PetServer s) {
        s.route("GET", "pethouse-api/file/getToken", r -> {
            r.needUser();
            String token = "up-" + UUID.randomUUID();
            r.store().uploadTokens.add(token);
            return token;
        });
        s.route("POST", "qiniu/upload", UploadApi::upload);
        for (int depth = 1; depth <= 4; depth++) {
            StringBuilder p = new StringBuilder("cdn");
            for (int i = 0; i < depth; i++) p.append("/{k").append(i).append("}");
            s.route("GET", p.toString(), UploadApi::serveFile);
        }
    }

    private static Object upload(Req r) throws Exception {
        String type = r.header("Content-Type");
        Map<String, Part> parts = type == null ? new HashMap<>() : multipart(r.body, type);
        Part token = parts.get("token");
        Part file = parts.get("file");
        if (token == null || !r.store().uploadTokens.contains(token.text())) return error(401, "invalid upload token");
        if (file == null) return error(400, "file is missing");
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        StringBuilder hash = new StringBuilder();
        // The hash returned is the lowercase hex SHA-1 of the bytes, unlike Qiniu, whose hash is
        // its own etag (a URL-safe Base64 value); with no key part, this hex string also becomes
        // the key.
        for (byte b : md.digest(file.data)) hash.append(String.format("%02x", b));
        Part keyPart = parts.get("key");
        String key = keyPart == null || keyPart.text().isEmpty() ? hash.toString() : keyPart.text();
        String ct = file.type;
        if (ct == null || ct.equals("application/octet-stream")) {
            String guess = URLConnection.guessContentTypeFromName(key);
            ct = guess != null ? guess : "application/octet-stream";
        }
        r.store().putFile(key, file.data, ct);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("hash", hash.toString());
        return new PetServer.Raw(200, "application/json", PetServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Object serveFile(Req r) {
        String key = r.path.substring("cdn/".length());
        byte[] data = r.store().files.get(key);
        if (data == null) return error(404, "no such file: " + key);
        r.store().referers.put(key, r.header("Referer"));
        return new PetServer.Raw(200, r.store().fileTypes.get(key), data);
    }

    private static PetServer.Raw error(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", msg);
        return new PetServer.Raw(status, "application/json", PetServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static class Part {
        byte[] data;
        String type;

        String text() {
            return new String(data, StandardCharsets.UTF_8).trim();
        }
    }

    /** Splits a multipart/form-data body into its named parts. */
    static Map<String, Part> multipart(byte[] body, String contentType) {
        Map<String, Part> out = new HashMap<>();
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return out;
        String b = contentType.substring(bi + 9).replace("\"", "");
        if (b.contains(";")) b = b.substring(0, b.indexOf(';'));
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = null;
            for (String line : head.split("\r\n")) {
                String low = line.toLowerCase();
                if (low.startsWith("content-disposition")) {
                    int ni = line.indexOf(" name=\"");
                    if (ni >= 0) name = line.substring(ni + 7, line.indexOf('"', ni + 7));
                } else if (low.startsWith("content-type:")) {
                    p.type = line.substring(13).trim();
                }
            }
            if (name != null) out.put(name, p);
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] a, byte[] n, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (a[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }
}
