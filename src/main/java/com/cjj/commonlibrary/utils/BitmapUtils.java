package com.cjj.commonlibrary.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * Prepares bitmaps: a JPEG encoder that lowers quality in steps to fit a size limit, and a
 * rotation about the image centre.
 */
public class BitmapUtils {
    // 微信分享缩略图不能超过 32KB
    private static final int MAX_THUMB_BYTES = 32 * 1024;

    /**
     * 位图压成 jpg 字节，质量逐步降低直到不超过 32KB
     */
    public static byte[] readBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 from 100 and stops at 10, so after nine retries the bytes are
        // returned even if still above 32KB.
        while (out.size() > MAX_THUMB_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    // 位图旋转 degree 度
    public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        // Returns a new bitmap; for angles that are not multiples of 90 it is larger, to hold the
        // rotated corners.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
