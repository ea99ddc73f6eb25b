/*
 * Progress dialog built in code: a dark rounded panel holding a ProgressBar with a small centre
 * label laid over it, and a bottom label hidden until it has text. The bottom label is filled only
 * by refreshBottom, which prefers bottomText and falls back to title, so both setTitle and
 * setBottomText end there. setCenterText writes the centre label directly.
 */
package com.cjj.commonlibrary.view.weigit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载进度框：转圈，圈中可显示百分比（setCenterText），下方可显示标题或进度（setBottomText）
 */
public class WaitPorgressDialog extends Dialog {
    private final TextView tvCenter;
    private final TextView tvBottom;
    /**
     * title and bottomText are the two candidates for tvBottom; bottomText wins when it is
     * non-empty.
     */
    private CharSequence title;
    private CharSequence bottomText;

    public WaitPorgressDialog(Context context, int theme) {
        super(context, theme);
        // requestWindowFeature must run before setContentView, which is called at the end of this
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth((int) (100 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        FrameLayout circle = new FrameLayout(context);
        // The spinner is fixed at 48dp, and tvCenter is centred on top of it in the same
        // FrameLayout, so the percentage sits inside the ring.
        circle.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                (int) (48 * density), (int) (48 * density), Gravity.CENTER));
        tvCenter = new TextView(context);
        tvCenter.setTextColor(Color.WHITE);
        tvCenter.setTextSize(10);
        tvCenter.setGravity(Gravity.CENTER);
        circle.addView(tvCenter, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(circle);

        tvBottom = new TextView(context);
        tvBottom.setTextColor(Color.WHITE);
        tvBottom.setTextSize(13);
        tvBottom.setGravity(Gravity.CENTER);
        tvBottom.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (8 * density);
        root.addView(tvBottom, lp);

        setContentView(root);
        // Touching outside does not close the dialog; the back key is not blocked here.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the rounded panel show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * 标题显示在转圈下方；传空串清除标题和进度文字
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        // An empty title clears the centre text and the bottom text. A non-empty title keeps any
        // bottom text, which still takes priority.
        if (TextUtils.isEmpty(title)) {
            tvCenter.setText("");
            bottomText = null;
        }
        refreshBottom();
    }

    public void setCenterText(String text) {
        tvCenter.setText(text);
    }

    public void setBottomText(String text) {
        bottomText = text;
        refreshBottom();
    }

    private void refreshBottom() {
        // For example, title "Loading" with bottomText "45%" shows "45%"; clearing bottomText
        // falls back to "Loading"; if both are empty, the label is hidden.
        CharSequence text = !TextUtils.isEmpty(bottomText) ? bottomText : title;
        tvBottom.setText(text);
        tvBottom.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
