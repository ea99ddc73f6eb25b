/*
 * Collects local images, and optionally videos, from the media store on a new background thread,
 * newest first. getLocalMedia resets the shared stop flag and runs query once per content URI into
 * one list. It then sorts that list by each file's last-modified time and hands it to the listener
 * on the worker thread, unless stop was set meanwhile. query reads the file path column, plus the
 * duration column for videos, and skips rows whose path is null or no longer exists on disk.
 */
package com.cjj.commonlibrary.utils.video;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描本机相册（新的在前）。fileType 为 0 时只要图片，否则图片和视频都要。
 * 在后台线程扫描，结果在扫描线程回调；stop 置 true 可中途结束扫描。
 */
public class MediaUtils {
    /**
     * Volatile so that a write from another thread is seen by the worker; it is checked on each
     * cursor row and once more before the callback.
     */
    public static volatile boolean stop = false;

    public interface OnMediaLoadListener {
        void onLoad(List<MediaFile> list);
    }

    /**
     * A fileType of 0 yields images only; any other value, such as 1 or 2, also queries videos
     * after the images.
     */
    public static void getLocalMedia(Context context, int fileType, OnMediaLoadListener listener) {
        stop = false;
        new Thread(() -> {
            List<MediaFile> list = new ArrayList<>();
            query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, list);
            if (fileType != 0) {
                query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, list);
            }
            // Descending order, because b is compared before a, so a file modified later sorts
            // earlier. Each query was ordered only within its own URI, so this step interleaves
            // images and videos by age.
            java.util.Collections.sort(list, (a, b) -> Long.compare(new File(b.getPath()).lastModified(), new File(a.getPath()).lastModified()));
            if (!stop) {
                listener.onLoad(list);
            }
        }).start();
    }

    private static void query(Context context, Uri uri, int type, List<MediaFile> out) {
        String[] projection = type == 1
                ? new String[]{MediaStore.MediaColumns.DATA}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            // A null cursor ends the loop at once and leaves out unchanged; setting stop ends it
            // after the current row.
            while (cursor != null && cursor.moveToNext() && !stop) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                MediaFile file = new MediaFile();
                file.setPath(path);
                file.setThumbPath(path);
                file.setType(type);
                if (type == 2) {
                    // Column 1 exists only in the video projection, so the duration is read only
                    // for type 2.
                    file.setDuration(cursor.getLong(1));
                }
                out.add(file);
            }
        } catch (RuntimeException e) {
            // A resolver failure is swallowed here, and rows already added stay in the list that
            // is later delivered.
            e.printStackTrace();
        }
    }
}
