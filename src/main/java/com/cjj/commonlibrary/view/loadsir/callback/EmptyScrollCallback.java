/*
 * Empty state with the same text as EmptyCallback, placed inside a NestedScrollView so it can take
 * part in nested scrolling; a tap on it is consumed and never triggers a reload.
 */
package com.cjj.commonlibrary.view.loadsir.callback;

import android.content.Context;
import android.view.ViewGroup;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * 空状态，放在可嵌套滚动的容器里（页面在 CoordinatorLayout 中时仍能联动）
 */
public class EmptyScrollCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }

    @Override
    protected View onBuildView(Context context) {
        NestedScrollView scrollView = new NestedScrollView(context);
        // fillViewport stretches the text view to the viewport height, so the text stays
        // vertically centered although its content is short.
        scrollView.setFillViewport(true);
        scrollView.addView(centerText(context, "暂无数据"), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return scrollView;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
