/*
 * Loading state: a ProgressBar centered in a FrameLayout, built in code. onReloadEvent returns
 * true, so a tap consumes the event and no reload starts while loading.
 */
package com.cjj.commonlibrary.view.loadsir.callback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }

    @Override
    protected View onBuildView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        // WRAP_CONTENT with CENTER gravity keeps the spinner at its natural size in the middle of
        // the layer.
        layout.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
