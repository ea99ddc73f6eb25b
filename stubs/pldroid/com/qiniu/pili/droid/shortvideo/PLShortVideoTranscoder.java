// Stand-in for Qiniu PLDroid short video (not served; camera/encoder not rebuilt): with no encoder,
// transcode copies the source file to the destination on a background thread; callbacks on the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoTranscoder {
    private static final int ERROR_IO = -1;

    private final String src;
    private final String dst;
    private final Handler main = new Handler(Looper.getMainLooper());

    public PLShortVideoTranscoder(Context context, String srcFilePath, String dstFilePath) {
        src = srcFilePath;
        dst = dstFilePath;
    }

    public PLShortVideoTranscoder setMaxFrameRate(int fps) {
        return this;
    }

    /**
     * The width, height, bitrate and frame rate limit are ignored, so the destination is a byte
     * copy of the source, unlike the SDK, which re-encodes to those settings.
     */
    public boolean transcode(int width, int height, int bitrate, final PLVideoSaveListener listener) {
        new Thread(() -> {
            File in = new File(src);
            long size = Math.max(1, in.length());
            long done = 0;
            try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(dst)) {
                byte[] buf = new byte[256 * 1024];
                int n;
                while ((n = is.read(buf)) > 0) {
                    os.write(buf, 0, n);
                    done += n;
                    final float progress = (float) done / size;
                    main.post(() -> listener.onProgressUpdate(progress));
                }
            } catch (IOException e) {
                main.post(() -> listener.onSaveVideoFailed(ERROR_IO));
                return;
            }
            main.post(() -> listener.onSaveVideoSuccess(dst));
        }, "transcode").start();
        return true;
    }
}
