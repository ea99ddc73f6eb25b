package com.cjj.commonlibrary.utils;

/**
 * 防止重复点击
 */
public class ClickUtils {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    // 距上次有效点击超过 500ms 返回 true（调用处：if (!isFastClick()) return;）
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_DELAY_TIME;
        if (!fast) {
            lastClickTime = now;
        }
        return !fast;
    }
}
