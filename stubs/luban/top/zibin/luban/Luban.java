// Stand-in for Luban image compression (not served by any registry): decodes with BitmapFactory
// (inSampleSize), re-encodes JPEG into the target dir on a background thread; callbacks on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The scale chosen below is not Luban's own size rule: the sample size is the largest power of two
 * that keeps the long side at 1280 or more.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final List<String> todo = new ArrayList<>(paths);
            if (listener == null) {
                return;
            }
            if (todo.isEmpty()) {
                main.post(() -> listener.onError(new NullPointerException("image file cannot be null")));
                return;
            }
            for (final String path : todo) {
                main.post(listener::onStart);
                new Thread(() -> {
                    try {
                        final File out = compress(path);
                        main.post(() -> listener.onSuccess(out));
                    } catch (final Throwable e) {
                        main.post(() -> listener.onError(e));
                    }
                }, "luban").start();
            }
        }

        private File compress(String path) throws IOException {
            File src = new File(path == null ? "" : path);
            if (predicate != null && !predicate.apply(path)) {
                return src;
            }
            if (!src.isFile()) {
                throw new IOException("file not found: " + path);
            }
            if (src.length() <= ignoreKb * 1024L) {
                return src;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                throw new IOException("not an image: " + path);
            }
            int sample = 1;
            // Worked example: for a 4000x3000 photo, 4000/2 = 2000 passes the test, then 4000/4 =
            // 1000 falls under 1280, so sample stays 2 and the image decodes at 2000x1500.
            while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            // No EXIF orientation is applied to this bitmap, whereas Luban rotates a JPEG by its
            // stored orientation before re-encoding it.
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) {
                throw new IOException("cannot decode: " + path);
            }
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                    throw new IOException("cannot encode: " + path);
                }
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
