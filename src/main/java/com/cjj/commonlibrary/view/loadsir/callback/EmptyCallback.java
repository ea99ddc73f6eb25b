/*
 * Empty state shown as centered text built in code; onReloadEvent returns true, so a tap on it
 * never triggers a reload.
 */
package com.cjj.commonlibrary.view.loadsir.callback;

import android.content.Context;
import android.view.View;

public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }

    @Override
    protected View onBuildView(Context context) {
        return centerText(context, "暂无数据");
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
