package com.cjj.commonlibrary.utils;

/**
 * 防止重复点击
 */
public class ClickUtils {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    // 距上次放行的点击满 500ms 返回 true（放行），不足 500ms 返回 false
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean pass = now - lastClickTime >= MIN_CLICK_DELAY_TIME;
        if (pass) {
            lastClickTime = now;
        }
        return pass;
    }
}
