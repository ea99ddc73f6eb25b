package com.cjj.commonlibrary.utils;

/**
 * 防止重复点击
 */
public class ClickUtils {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    // 与上次放行的点击间隔不小于 500ms 时返回 true（放行）；过快的重复点击返回 false，调用方据此直接返回
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
