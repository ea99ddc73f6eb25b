/*
 * Title bar built in code as a FrameLayout holding a back icon, a centered single-line bold title,
 * a right-side text and a right-side icon, all aligned to the bottom in a 48dp row. Static helpers
 * find the first ActionBar by depth-first search from a view or from an Activity's decor view,
 * then set content on it. Each helper does nothing when no bar is found. The optional parts start
 * hidden and are made visible when they are set.
 */
package com.cjj.commonlibrary.view.weigit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cjj.commonlibrary.R;

/**
 * 页面标题栏：返回键、居中标题、右侧文字或图标。布局里放一个本控件，
 * 页面用静态方法找到它（Activity 或根 View 下的第一个 ActionBar）再设置内容。
 */
public class ActionBar extends FrameLayout {
    private final ImageView ivBack;
    private final TextView tvTitle;
    private final TextView tvRight;
    private final ImageView ivRight;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 48dp height is also the side of the square icons and the size of the title's side
        // margins.
        int height = dp(48);
        int pad = dp(12);
        ivBack = new ImageView(context);
        ivBack.setPadding(pad, pad, pad, pad);
        ivBack.setVisibility(GONE);
        // Bottom gravity keeps the controls in the bottom 48dp when top padding makes the bar
        // taller.
        addView(ivBack, new LayoutParams(height, height, Gravity.START | Gravity.BOTTOM));

        tvTitle = new BoldTextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(0xFF020304);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Margins as wide as an icon keep the centered title clear of the back and right icons,
        // and a long title is ellipsized at the end.
        titleParams.leftMargin = height;
        titleParams.rightMargin = height;
        addView(tvTitle, titleParams);

        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvRight.setTextColor(0xFF020304);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(pad, 0, pad, 0);
        tvRight.setVisibility(GONE);
        // A fixed id lets other code reach the right-side text through findViewById.
        tvRight.setId(com.cjj.commonlibrary.R.id.tvRightText);
        addView(tvRight, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.BOTTOM));

        ivRight = new ImageView(context);
        ivRight.setPadding(pad, pad, pad, pad);
        ivRight.setVisibility(GONE);
        addView(ivRight, new LayoutParams(height, height, Gravity.END | Gravity.BOTTOM));
        // A minimum height rather than a fixed one, so top padding adds to the 48dp instead of
        // squeezing it.
        setMinimumHeight(height);
        // White is applied only when no background came from the XML attributes.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Depth-first search in child order, checking the view itself before its children; the first
     * bar found wins, and null means there is none.
     */
    public static ActionBar find(View root) {
        if (root instanceof ActionBar) {
            return (ActionBar) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ActionBar found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static ActionBar find(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    // 沉浸式状态栏：标题栏顶部留出状态栏高度
    public static void setPaddingTop(Activity activity, int paddingTop) {
        setPaddingTop(find(activity), paddingTop);
    }

    public static void setPaddingTop(View root, int paddingTop) {
        ActionBar bar = find(root);
        if (bar != null) {
            // Only the top padding changes; the other sides keep their current values.
            bar.setPadding(bar.getPaddingLeft(), paddingTop, bar.getPaddingRight(), bar.getPaddingBottom());
        }
    }

    public static void setTitle(Activity activity, String title) {
        setTitle(find(activity), title);
    }

    public static void setTitle(View root, String title) {
        ActionBar bar = find(root);
        if (bar != null) {
            bar.tvTitle.setText(title);
        }
    }

    public static void setBackIcon(Activity activity, View.OnClickListener listener) {
        // Overloads without a resource id use the library's default back icon.
        setBackIcon(activity, R.mipmap.icon_back, listener);
    }

    public static void setBackIcon(View root, View.OnClickListener listener) {
        setBackIcon(find(root), R.mipmap.icon_back, listener);
    }

    public static void setBackIcon(View root, int resId, View.OnClickListener listener) {
        setBackIcon(find(root), resId, listener);
    }

    public static void setBackIcon(Activity activity, int resId, View.OnClickListener listener) {
        setBackIcon(find(activity), resId, listener);
    }

    /**
     * All setBackIcon overloads end here; a null bar is ignored, and the icon becomes visible with
     * the given listener.
     */
    private static void setBackIcon(ActionBar bar, int resId, View.OnClickListener listener) {
        if (bar != null) {
            bar.ivBack.setImageResource(resId);
            bar.ivBack.setVisibility(VISIBLE);
            bar.ivBack.setOnClickListener(listener);
        }
    }

    /**
     * The right-side label and icon can be set only from an Activity.
     */
    public static void setRightLabel(Activity activity, String label, View.OnClickListener listener) {
        ActionBar bar = find(activity);
        if (bar != null) {
            bar.tvRight.setText(label);
            bar.tvRight.setVisibility(VISIBLE);
            bar.tvRight.setOnClickListener(listener);
        }
    }

    public static void setRightIcon(Activity activity, int resId, View.OnClickListener listener) {
        ActionBar bar = find(activity);
        if (bar != null) {
            bar.ivRight.setImageResource(resId);
            bar.ivRight.setVisibility(VISIBLE);
            bar.ivRight.setOnClickListener(listener);
        }
    }
}
