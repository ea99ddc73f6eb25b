/*
 * Thin wrappers over android.util.Log that drop every message while the shared static showLog flag
 * is false, with one-argument overloads that log under the fixed tag myLog.
 */
package com.cjj.commonlibrary.utils;

import android.util.Log;

/**
 * 日志管理器
 */
public class LogUtils {
    private static final String TAG = "myLog";
    /**
     * Public and mutable, so it can be set directly or through logSwitch; it is read on each call,
     * so a change takes effect at once.
     */
    public static  boolean showLog = true;

    public static void v(String tag, String msg){
        if(showLog){
            Log.v(tag, msg);
        }
    }

    public static void i(String tag, String msg){
        if(showLog){
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg){
        if(showLog){
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg){
        if(showLog){
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg){
        if(showLog){
            Log.e(tag, msg);
        }
    }

    public static void v(String msg){
        v(TAG, msg);
    }

    public static void i(String msg){
        i(TAG, msg);
    }

    public static void d(String msg){
        d(TAG, msg);
    }

    public static void w(String msg){
        w(TAG, msg);
    }

    public static void e(String msg){
        e(TAG, msg);
    }

    public static void logSwitch(boolean show) {
        showLog = show;
    }
}
