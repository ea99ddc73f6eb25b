/*
 * Failure state shown as centered text; it keeps the default onReloadEvent of false, so a tap
 * reaches the page's reload listener.
 */
package com.cjj.commonlibrary.view.loadsir.callback;

import android.content.Context;
import android.view.View;

/**
 * 加载失败，点击重新加载
 */
public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }

    @Override
    protected View onBuildView(Context context) {
        return centerText(context, "加载失败，点击重试");
    }
}
