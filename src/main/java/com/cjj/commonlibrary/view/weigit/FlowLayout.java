/*
 * ViewGroup that places visible children left to right and starts a new row when the next child
 * would pass the inner width. onMeasure and onLayout apply the same wrap test, so the measured
 * height matches the placement. setViews and addViews build TextView labels from LabelBean using
 * the styling fields as they are at that moment, so the setters must be called first to affect
 * those labels. A label with status 1 counts as selected and gets the selected background.
 */
package com.cjj.commonlibrary.view.weigit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cjj.commonlibrary.model.bean.flow.LabelBean;

import java.util.List;

/**
 * 流式布局：子 View 从左到右排，放不下就换行。
 * setViews/addViews 按 LabelBean 生成文字标签；可点击时点一下切换选中（status 1/0）再回调。
 * 间距、内边距的单位为 dp，字号为 sp。
 */
public class FlowLayout extends ViewGroup {
    /**
     * Spacing and padding fields are in pixels; their setters take dp and convert.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    private int textPaddingH;
    private int textPaddingV;
    /**
     * Text size is in sp and is applied as is.
     */
    private float textSize = 13;
    private int textColor = 0xFF7B7A8B;
    private int backgroundRes;
    private int backgroundResSelected;
    /**
     * When false, a tap only reports the label and leaves its status unchanged.
     */
    private boolean click = true;

    public interface PlaceClickListener<T> {
        void onPlaceClick(T data);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalSpacing = dp(8);
        verticalSpacing = dp(8);
        textPaddingH = dp(8);
        textPaddingV = dp(4);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setHorizontalSpacing(int dp) {
        horizontalSpacing = dp(dp);
    }

    public void setVerticalSpacing(int dp) {
        verticalSpacing = dp(dp);
    }

    public void setTextPaddingH(int dp) {
        textPaddingH = dp(dp);
    }

    public void setTextPaddingV(int dp) {
        textPaddingV = dp(dp);
    }

    public void setTextSize(float sp) {
        textSize = sp;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * 标签的背景（不是本布局的背景）
     */
    @Override
    public void setBackgroundResource(int resId) {
        // The value is only stored, not applied to this view; applyState uses it for labels.
        backgroundRes = resId;
    }

    public void setBackgroundResourceSelected(int resId) {
        backgroundResSelected = resId;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    // 清空后按数据生成标签
    public void setViews(List<LabelBean> labels, PlaceClickListener<LabelBean> listener) {
        // Removes the previous labels, and their click handlers with them, before adding the new
        // ones.
        removeAllViews();
        addViews(labels, listener);
    }

    // 在已有标签后追加
    public void addViews(List<LabelBean> labels, PlaceClickListener<LabelBean> listener) {
        if (labels == null) {
            return;
        }
        for (LabelBean label : labels) {
            TextView tv = new TextView(getContext());
            tv.setText(label.getName());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tv.setTextColor(textColor);
            tv.setPadding(textPaddingH, textPaddingV, textPaddingH, textPaddingV);
            applyState(tv, label);
            // Toggles the status on the caller's LabelBean itself, so the caller sees the change
            // before the listener runs.
            tv.setOnClickListener(v -> {
                if (click) {
                    label.setStatus(label.getStatus() == 1 ? 0 : 1);
                    applyState(tv, label);
                }
                if (listener != null) {
                    listener.onPlaceClick(label);
                }
            });
            addView(tv);
        }
    }

    private void applyState(TextView tv, LabelBean label) {
        // The selected background is used only when the status is 1 and one is set; a resource of
        // 0 means none, so no background call is made, while setSelected still updates state-based
        // drawables.
        int res = label.getStatus() == 1 && backgroundResSelected != 0 ? backgroundResSelected : backgroundRes;
        if (res != 0) {
            tv.setBackgroundResource(res);
        }
        tv.setSelected(label.getStatus() == 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width there is no limit, so every child stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // measureChild measures each child against this layout's own specs minus its padding.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // The row wraps only when it already holds a child, so a child wider than maxWidth
            // sits alone on its row. For example, with maxWidth 300, spacing 16 and widths 120,
            // 120, 120: after two children lineWidth is 256, then 256+16+120=392 > 300 wraps,
            // giving rows of 256 and 120.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + cw > maxWidth) {
                height += lineHeight + verticalSpacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // The last row is added after the loop; vertical spacing comes only between rows.
        height += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        // An EXACTLY width is used as given; otherwise the widest row plus padding is used, capped
        // by the AT_MOST size.
        int w = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) w = Math.min(w, widthSize);
        setMeasuredDimension(w, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // maxRight is the right content edge in local coordinates, from the final size.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // x already includes the spacing after the previous child, so this test equals the
            // measure test lineWidth + spacing + width > inner width; the first child of a row
            // never wraps.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                // lineHeight is the tallest child of the finished row.
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + horizontalSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
