/*
 * Display-only progress bar. setPercent clamps a fraction into 0..1 and stores a label. onDraw
 * paints a grey track, then a fill and a knob up to that fraction, then the label above the knob.
 * setEnable switches the fill and knob between the accent colour and grey.
 */
package com.cjj.commonlibrary.view.weigit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度条，进度点上方显示一段文字（如“当前价格¥xx”）。只展示，不能拖动
 */
public class TextSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;
    private String text = "";
    private boolean enable = true;

    public TextSeekBar(Context context) {
        this(context, null);
    }

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(dp(12));
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        invalidate();
    }

    public void setPercent(float percent, String text) {
        // Clamping keeps the knob on the track; for example, 1.3 draws as 1.
        this.percent = Math.max(0f, Math.min(1f, percent));
        this.text = text == null ? "" : text;
        invalidate();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is 40dp plus vertical padding; the width always takes the spec size as
        // given.
        int h = (int) (dp(40) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + dp(6);
        float right = getWidth() - getPaddingRight() - dp(6);
        float trackY = getHeight() - getPaddingBottom() - dp(8);
        // Knob x; for example, with left 10 and right 310, percent 0.25 gives 85.
        float x = left + (right - left) * percent;
        int color = enable ? 0xFFFC7C51 : 0xFFBFBFCA;
        paint.setColor(0xFFEEEEEE);
        canvas.drawRoundRect(new RectF(left, trackY - dp(3), right, trackY + dp(3)), dp(3), dp(3), paint);
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(left, trackY - dp(3), x, trackY + dp(3)), dp(3), dp(3), paint);
        canvas.drawCircle(x, trackY, dp(6), paint);
        float textWidth = paint.measureText(text);
        // The label is centred on the knob but kept between the paddings; for example, a 100px
        // label over a knob at x 20 starts at paddingLeft instead of -30.
        float textX = Math.max(getPaddingLeft(), Math.min(x - textWidth / 2, getWidth() - getPaddingRight() - textWidth));
        canvas.drawText(text, textX, trackY - dp(14), paint);
    }
}
