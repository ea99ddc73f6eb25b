package com.cjj.commonlibrary.utils;

/**
 * 防止重复点击
 */
public class ClickUtils {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    // 距上次有效点击不少于 500ms 返回 true（可以响应）；太快的连点返回 false
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_DELAY_TIME;
        if (!fast) {
            lastClickTime = now;
        }
        return !fast;
    }
}
