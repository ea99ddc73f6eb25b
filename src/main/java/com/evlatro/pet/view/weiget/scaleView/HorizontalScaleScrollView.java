/*
 * A ruler the user drags sideways. offset is how many pixels tick 0 has moved left of the centre
 * line, and curScale is offset divided by the 10dp tick spacing, rounded. Dragging keeps offset
 * between 0 and max ticks. updateScale notifies the listener only when the rounded tick changes.
 * On release, offset snaps to curScale so the centre line sits exactly on a tick. setCurScale sets
 * the value from code and reports it the same way.
 */
package com.evlatro.pet.view.weiget.scaleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向刻度尺：每格 0.1（刻度值按十分之一计，52 表示 5.2），每 10 格一根长刻度并标数字；
 * 左右拖动选值，中间红线为当前值，变化时回调 OnScrollListener
 */
public class HorizontalScaleScrollView extends View {
    /**
     * Highest tick index. In tenths, 1000 ends the ruler at 100.
     */
    private int max = 1000;
    private int curScale = 0;
    private final float tickSpace;
    private final float density;
    private float lastX;
    private float offset;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnScrollListener onScrollListener;

    public HorizontalScaleScrollView(Context context) {
        this(context, null);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        tickSpace = 10 * density;
        tickPaint.setColor(Color.parseColor("#BFBFCA"));
        tickPaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#7B7A8B"));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.parseColor("#FF785B"));
        centerPaint.setStrokeWidth(2 * density);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setCurScale(int scale) {
        // Clamped to 0..max ticks. It notifies the listener as well when the value differs from
        // the current one.
        offset = Math.max(0, Math.min(max, scale)) * tickSpace;
        updateScale();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (300 * density), widthMeasureSpec),
                resolveSize((int) (60 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Stops a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left lowers x, which raises offset and so the value. For example, at
                // density 2 the ticks are 20px apart, so a 50px drag left from 0 gives offset 50,
                // which rounds to tick 3.
                offset = Math.max(0, Math.min(max * tickSpace, offset + lastX - event.getX()));
                lastX = event.getX();
                updateScale();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps the ruler onto the reported tick. For example, offset 50 with curScale 3
                // becomes 60. No callback fires because curScale does not change.
                offset = curScale * tickSpace;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateScale() {
        int scale = Math.round(offset / tickSpace);
        if (scale != curScale) {
            curScale = scale;
            if (onScrollListener != null) {
                onScrollListener.onScaleScroll(curScale);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        int height = getHeight();
        // Only ticks within half a width of the centre are drawn. For example, width 400, offset
        // 1000 and 20px ticks give first = 40 and last = 61.
        int first = Math.max(0, (int) ((offset - center) / tickSpace));
        int last = Math.min(max, (int) ((offset + center) / tickSpace) + 1);
        for (int i = first; i <= last; i++) {
            // Tick i lies i spacings right of tick 0, which sits offset pixels left of centre.
            float x = center + i * tickSpace - offset;
            boolean big = i % 10 == 0;
            canvas.drawLine(x, 0, x, height * (big ? 0.5f : 0.3f), tickPaint);
            if (big) {
                // Integer division labels every tenth tick with its whole number, so tick 50 shows
                // 5.
                canvas.drawText(String.valueOf(i / 10), x, height * 0.5f + 16 * density, textPaint);
            }
        }
        // Drawn last so the centre line stays above the ticks.
        canvas.drawLine(center, 0, center, height * 0.6f, centerPaint);
    }

    public interface OnScrollListener {
        void onScaleScroll(int scale);
    }
}
