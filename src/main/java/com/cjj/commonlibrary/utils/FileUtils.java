package com.cjj.commonlibrary.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * 文件大小，sizeType：1 B，2 KB，3 MB，4 GB；文件不存在为 0
     */
    public static double getSize(String path, int sizeType) {
        File file = new File(path);
        long length = file.isFile() ? file.length() : 0;
        switch (sizeType) {
            case SIZETYPE_KB:
                return length / 1024.0;
            case SIZETYPE_MB:
                return length / (1024.0 * 1024);
            case SIZETYPE_GB:
                return length / (1024.0 * 1024 * 1024);
            default:
                return length;
        }
    }

    /**
     * 位图存为 jpg，返回文件路径；失败返回 null
     */
    public static String saveFile(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
