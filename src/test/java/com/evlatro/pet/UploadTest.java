/*
 * Tests the app's Qiniu upload helper against the local server that TestServer starts. The first
 * test stores a login token for a freshly inserted user, asks for an upload token through
 * QiNiuTokenModel, and writes a PNG to the cache directory. It then uploads the PNG and reads the
 * returned key back over HTTP. The other two tests go through the shared upload helper, which
 * turns the listener callbacks into a "success …" or "fail: …" string. One passes the token
 * "up-expired" with a PNG. The other passes a video too large to skip compression, whose
 * compressed copy cannot be written.
 */
package com.evlatro.pet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.qiniu.QiNiuTokenModel;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.cjj.commonlibrary.utils.QiNiuUploadUtils;
import com.evlatro.server.PetServer;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An image the app uploads (upload token, Qiniu upload) is served back under the image host. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @After
    public void tearDown() {
        // Runs whatever the upload and token callbacks left queued on the main looper before the
        // test finishes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadedImageIsServedBackUnderImageHost() throws Exception {
        PetServer server = TestServer.start();
        JsonObject user = new JsonObject();
        user.addProperty("mobile", "13700000003");
        server.store.insert("users", user);
        // Kept where the app stores its login token, so the upload-token request is sent as this
        // user.
        SPDataManager.getInstance().putToken(server.store.issueToken(user));
        // Robolectric's MimeTypeMap starts empty; a phone knows png.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");

        AtomicReference<String> token = new AtomicReference<>();
        QiNiuTokenModel.newInstance().getQiNiuToken(new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                // On success the upload token is the result's resultObject string.
                token.set(result.resultObject);
            }

            @Override
            public void onFail(String msg) {
                // A failure still sets a non-null value, so the wait below ends and the upload
                // that follows is the step that fails.
                token.set("failed: " + msg);
            }

            @Override
            public void onDisposable(Disposable disposable) {
            }
        });
        // Waits until one of the callbacks has filled the reference.
        LoginTest.waitFor(token::get);

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 32 by 24 ARGB bitmap, encoded as PNG at quality 100, gives a small real image file
            // whose bytes can be compared after the round trip.
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AtomicReference<List<String>> keys = new AtomicReference<>();
        QiNiuUploadUtils.getInstance().uploadImgs(token.get(), Collections.singletonList(png.getPath()),
                new QiNiuUploadUtils.OnUploadSuccessListener() {
                    @Override
                    public void onUploadSuccess(List<String> img) {
                        keys.set(img);
                    }

                    @Override
                    public void onUploadProgress(int progress, int index, int size) {
                    }

                    @Override
                    public void onFail(String msg) {
                        throw new AssertionError(msg);
                    }
                });
        List<String> uploaded = LoginTest.waitFor(keys::get);
        assertEquals(1, uploaded.size());
        // The single key goes through the app's formatUrl to become a full URL, and the bytes
        // fetched from it must equal the file on disk byte for byte.
        assertArrayEquals(Files.readAllBytes(png.toPath()), read(AppRetrofitServiceManager.formatUrl(uploaded.get(0))));
    }

    @Test
    public void uploadWithExpiredTokenReportsFailure() throws Exception {
        TestServer.start();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "expired.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the "fail: " prefix is checked, so any failure reason passes.
        assertTrue(upload("up-expired", png).startsWith("fail: "));
    }

    @Test
    public void videoThatFailsToCompressReportsFailure() throws Exception {
        TestServer.start();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.mp4");
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(video, "rw")) {
            // 51L << 20 is 51 × 1,048,576 = 53,477,376 bytes, a sparse file that is never filled
            // with data.
            out.setLength(51L << 20); // over the 50 MB that is uploaded without compressing
        }
        new File(video.getPath() + "trans").mkdirs(); // the compressed copy can't be written
        // The helper's own failure text is matched exactly, so a change to that message breaks
        // this test.
        assertEquals("fail: 压缩视频失败", upload("up-token", video));
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096 bytes at a time until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    /** Uploads one file with the given upload token: "success [keys]", or "fail: " and the reason. */
    static String upload(String token, File file) throws Exception {
        // Stays null until the listener reports, which is what the wait below polls for.
        AtomicReference<String> outcome = new AtomicReference<>();
        QiNiuUploadUtils.getInstance().uploadImgs(token, Collections.singletonList(file.getPath()),
                new QiNiuUploadUtils.OnUploadSuccessListener() {
                    @Override
                    public void onUploadSuccess(List<String> img) {
                        outcome.set("success " + img);
                    }

                    @Override
                    public void onUploadProgress(int progress, int index, int size) {
                    }

                    @Override
                    public void onFail(String msg) {
                        outcome.set("fail: " + msg);
                    }
                });
        // Returns whichever outcome the listener set first.
        return LoginTest.waitFor(outcome::get);
    }
}
