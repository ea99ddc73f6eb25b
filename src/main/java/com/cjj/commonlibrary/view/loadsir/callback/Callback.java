/*
 * Base type for one page state shown by LoadService. createView inflates the layout id from
 * onCreateView when it is nonzero, and otherwise falls back to onBuildView. handleClick asks
 * onReloadEvent whether the state consumes a tap before any reload is triggered. centerText is a
 * shared helper for states built in code.
 */
package com.cjj.commonlibrary.view.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 一种页面状态（加载中、空、错误……）。子类给出布局 id，或返回 0 并在 onBuildView 里用代码建视图。
 * 同一个 Callback 对象可被多个页面共用：每个页面各自建一份视图。
 */
public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    /**
     * Returning 0 means no layout resource, and the view comes from onBuildView instead.
     */
    protected abstract int onCreateView();

    protected View onBuildView(Context context) {
        // By default no view is built, so a subclass that returns 0 here must override this to get
        // a visible layer.
        return null;
    }

    /**
     * 状态视图被点击时调用；返回 true 表示自己处理，不触发重新加载
     */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public View createView(Context context) {
        int layoutId = onCreateView();
        if (layoutId != 0) {
            // Inflated with no parent, so the caller supplies the layout params when it adds the
            // view.
            return LayoutInflater.from(context).inflate(layoutId, null);
        }
        return onBuildView(context);
    }

    public boolean handleClick(Context context, View view) {
        return onReloadEvent(context, view);
    }

    /**
     * 在代码里建一个居中提示文字的视图，供各状态使用
     */
    static View centerText(Context context, String text) {
        android.widget.TextView textView = new android.widget.TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFF999999);
        textView.setTextSize(14);
        textView.setGravity(android.view.Gravity.CENTER);
        return textView;
    }
}
