// Stand-in for Qiniu storage 8.x (only 7.x, another API, is served): uploads a file as one multipart POST
// (token, key, file) to System.getProperty("pet.server") + "qiniu/upload" on a background thread;
// progress and completion are delivered on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class UploadManager {
    private static final int NETWORK_ERROR = -1;
    private static final int CANCELLED = -2;
    private static final int INVALID_FILE = -3;

    private final Configuration config;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        this.config = config;
    }

    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        new Thread(() -> {
            JSONObject[] body = new JSONObject[1];
            ResponseInfo info;
            try {
                info = upload(filePath == null ? null : new File(filePath), key, token, options, body);
            } catch (IOException e) {
                info = new ResponseInfo(NETWORK_ERROR, String.valueOf(e.getMessage()));
            }
            final ResponseInfo fInfo = info;
            main.post(() -> completionHandler.complete(key, fInfo, body[0]));
        }, "qiniu-upload").start();
    }

    private ResponseInfo upload(File file, String key, String token, UploadOptions options, JSONObject[] body)
            throws IOException {
        // The library picks its upload host from the configured zone, but this stub needs the
        // pet.server system property, and when it is unset or empty every upload fails with
        // NETWORK_ERROR.
        String server = System.getProperty("pet.server");
        if (server == null || server.isEmpty()) {
            return new ResponseInfo(NETWORK_ERROR, "no upload server (pet.server is not set)");
        }
        if (file == null || !file.isFile()) {
            return new ResponseInfo(INVALID_FILE, "file not found: " + file);
        }
        String boundary = "----qiniu" + Long.toHexString(System.nanoTime());
        StringBuilder head = new StringBuilder();
        if (options != null && options.params != null) {
            for (Map.Entry<String, String> e : options.params.entrySet()) {
                field(head, boundary, e.getKey(), e.getValue());
            }
        }
        field(head, boundary, "token", token);
        field(head, boundary, "key", key);
        String mime = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
        head.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"\r\n")
                .append("Content-Type: ").append(mime).append("\r\n\r\n");
        byte[] pre = head.toString().getBytes(StandardCharsets.UTF_8);
        byte[] post = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        long total = file.length();

        HttpURLConnection conn = (HttpURLConnection) new URL(server + "qiniu/upload").openConnection();
        try {
            conn.setConnectTimeout(config.connectTimeout * 1000);
            conn.setReadTimeout(config.responseTimeout * 1000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The whole file goes in one request here, whereas the library can split a large file
            // into resumable blocks tracked by its Recorder.
            conn.setFixedLengthStreamingMode(pre.length + total + post.length);
            OutputStream out = conn.getOutputStream();
            try (InputStream in = new FileInputStream(file)) {
                out.write(pre);
                byte[] buf = new byte[64 * 1024];
                long sent = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                        return new ResponseInfo(CANCELLED, "cancelled by user");
                    }
                    out.write(buf, 0, n);
                    sent += n;
                    progress(options, key, total == 0 ? 1.0 : (double) sent / total);
                }
                out.write(post);
            }
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : read(in);
            JSONObject json = null;
            try {
                json = text.isEmpty() ? null : new JSONObject(text);
            } catch (Exception ignored) {
                // a body that is not JSON leaves json null
            }
            body[0] = json;
            if (code == 200) {
                return new ResponseInfo(code, null);
            }
            return new ResponseInfo(code, json != null && json.has("error") ? json.optString("error") : "HTTP " + code);
        } finally {
            conn.disconnect();
        }
    }

    private void progress(UploadOptions options, final String key, final double percent) {
        if (options != null && options.progressHandler != null) {
            final UpProgressHandler handler = options.progressHandler;
            main.post(() -> handler.progress(key, percent));
        }
    }

    private static void field(StringBuilder sb, String boundary, String name, String value) {
        sb.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n")
                .append(value == null ? "" : value).append("\r\n");
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
