package com.cjj.commonlibrary.utils;

/**
 * 防止重复点击
 */
public class ClickUtils {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    // 距上次有效点击不少于 500ms 时返回 true（callers go on only when it is true）
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_DELAY_TIME;
        if (!fast) {
            lastClickTime = now;
        }
        return !fast;
    }
}
