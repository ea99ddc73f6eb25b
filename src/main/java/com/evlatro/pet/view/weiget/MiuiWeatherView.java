/*
 * Draws a line chart of WeatherBean values. setData copies the list and triggers a new measure and
 * draw. onMeasure reserves at least 60dp per point, so a long list grows wider than its parent.
 * onDraw spreads the points evenly over the measured width, scales each value between the smallest
 * and largest, and labels every point with its value above and its time below.
 */
package com.evlatro.pet.view.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 体重折线图：每个点上方写数值，下方写日期；点多时按最小间距加宽（放在 HorizontalScrollView 里可横向滑动）
 */
public class MiuiWeatherView extends View {
    private final List<WeatherBean> data = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public MiuiWeatherView(Context context) {
        this(context, null);
    }

    public MiuiWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.parseColor("#FFD345"));
        pointPaint.setColor(Color.parseColor("#FFB300"));
        textPaint.setColor(Color.parseColor("#7B7A8B"));
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Copies the elements, so later changes to the caller's list show only after another setData;
     * null clears the chart. requestLayout is needed because the width depends on the point count.
     */
    public void setData(List<WeatherBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width needs 60dp per point, and Math.max keeps that even when the spec offers less. For
        // example, 10 points at density 3 need 1800 px.
        int min = (int) (data.size() * 60 * density);
        int width = Math.max(resolveSize(min, widthMeasureSpec), min);
        // Height defaults to 160dp unless the parent's spec decides otherwise.
        int height = resolveSize((int) (160 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = data.size();
        if (n == 0) {
            return;
        }
        // The range comes from the points themselves, so the lowest value always sits on the
        // bottom edge and the highest on the top.
        double max = data.get(0).temperature;
        double min = max;
        for (WeatherBean bean : data) {
            max = Math.max(max, bean.temperature);
            min = Math.min(min, bean.temperature);
        }
        // Each point sits in the centre of an equal slot. For example, width 600 with 3 points
        // gives x = 100, 300, 500.
        float step = (float) getWidth() / n;
        float top = 30 * density;
        float bottom = getHeight() - 30 * density;
        Path path = new Path();
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            WeatherBean bean = data.get(i);
            xs[i] = step * i + step / 2;
            // Equal values would divide by zero, so the line is drawn flat at mid height. Example:
            // top 90, bottom 390, min 4, max 6 and value 5 give y = 390 - 0.5 × 300 = 240.
            ys[i] = max == min ? (top + bottom) / 2 : (float) (bottom - (bean.temperature - min) / (max - min) * (bottom - top));
            if (i == 0) {
                path.moveTo(xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        // The line is drawn before the points and labels so they sit on top of it.
        canvas.drawPath(path, linePaint);
        for (int i = 0; i < n; i++) {
            WeatherBean bean = data.get(i);
            canvas.drawCircle(xs[i], ys[i], 4 * density, pointPaint);
            canvas.drawText(bean.temperatureStr, xs[i], ys[i] - 10 * density, textPaint);
            if (bean.time != null) {
                // Dates share one baseline near the bottom edge. A null time leaves that slot
                // without a date.
                canvas.drawText(bean.time, xs[i], getHeight() - 8 * density, textPaint);
            }
        }
    }
}
