/*
 * Base dialog whose subclasses give a layout id and a binding step. The framework runs onCreate
 * before the dialog is first shown; it inflates the layout, clears the window background, applies
 * the gravity, sizes the window from the screen width, then calls onBindView. getView searches
 * that inflated content and returns null before onCreate has run.
 */
package com.cjj.commonlibrary.view.weigit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cjj.commonlibrary.R;

/**
 * 弹框基类：子类给出布局和 onBindView。
 * widthRatio 为屏幕宽的比例；heightRatio 为 0 时高度包裹内容，否则高度 = 屏幕宽 × heightRatio。
 * 视图在第一次 show 时创建并绑定。
 */
public abstract class CustomDialog extends Dialog {
    private final float widthRatio;
    private final float heightRatio;
    private final int gravity;
    private View contentView;

    public CustomDialog(Context context, float widthRatio, float heightRatio, int gravity) {
        super(context, R.style.CustomDialog);
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.gravity = gravity;
    }

    protected abstract int getLayoutId();

    protected abstract void onBindView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background and shape show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, a 1080px-wide screen with widthRatio 0.8 gives a window 864px wide.
            params.width = (int) (metrics.widthPixels * widthRatio);
            // Height is also based on screen width: heightRatio 0.5 on a 1080px-wide screen gives
            // 540px; zero or a negative value wraps the content.
            params.height = heightRatio > 0 ? (int) (metrics.widthPixels * heightRatio) : ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        onBindView();
    }

    public <T extends View> T getView(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }
}
