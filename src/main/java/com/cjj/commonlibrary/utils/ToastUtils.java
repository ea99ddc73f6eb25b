/*
 * Shows messages as short toasts through the utilcode ToastUtils and offers helpers to run code on
 * the main thread. Two particular error texts are not shown as they are: they are replaced by a
 * prompt to log in again, and the token stored in SPManager is set to empty. Thread checks compare
 * the current thread id with the main thread id kept by BaseApp.
 */
package com.cjj.commonlibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.model.db.SPManager;

/**
 * Toast工具类
 */
public class ToastUtils {
    private static Toast mToast;
    public static void showToast(int resId) {
        String content = BaseApp.getContext().getResources().getString(resId);
        showToast(content);
    }
    public static void showToast(String content) {
        // Null or empty text shows nothing and skips the token handling.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (content.equals("用户没有权限")) {
            showToast("为保障帐户安全，信息已主动过期，请重新登录", Toast.LENGTH_SHORT);
            SPManager spManager = new SPManager();
            spManager.putString("token", "");
            return;
        }
        if (content.equals("HTTP 500 Internal Server Error")) {
            showToast("为保障帐户安全，信息已主动过期，请重新登录", Toast.LENGTH_SHORT);
            SPManager spManager = new SPManager();
            spManager.putString("token", "");
            return;
        }
        showToast(content, Toast.LENGTH_SHORT);
    }

    /**
     * 进行 显示short Toast
     */
    public static void showToast(String content,int duration) {
        showToast(BaseApp.getContext(),content,duration);
    }

    public static void showToast(Context context,String content, int duration) {
        com.blankj.utilcode.util.ToastUtils.showShort(content);
    }

    public static boolean isRunOnUIThread(){
        return android.os.Process.myTid() == getMainThreadId();

    }
    public static int getMainThreadId() {
        return BaseApp.getMainThreadId();
    }

    /**
     * On the main thread the runnable runs before this returns; otherwise it is queued on the
     * BaseApp handler and runs later.
     */
    public static void runOnUIThread(Runnable runnable) {
        //判断当前线程是不是主线程
        if (isRunOnUIThread()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    public static  Handler getHandler() {
        return BaseApp.getHandler();
    }
}
