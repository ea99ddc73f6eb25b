/*
 * Chained setters and setData only store settings and a copy of the entries without redrawing, so
 * callers finish with refresh(). refresh either runs a 600 ms animator that moves the shared
 * progress field from 0 to 1 and invalidates on each frame, or sets progress to 1 and invalidates
 * once. onDraw sums the values, strokes one arc per entry clockwise on a band around the mid
 * radius, labels each arc, and paints the hole circle last so it fills the space inside the band.
 */
package com.evlatro.pet.view.weiget.statistical;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 环形饼图：各块按数值占比画弧，中间留 holeRadiusPercent 的空心（以 centerAlpha 的白色填充）；
 * disPlayPercent 时在每块上写百分比，showAnimator 时 refresh 以动画画出
 */
public class PieView extends View {
    /**
     * setData clears and refills this list, so later adds or removes on the caller's list don't
     * reach the chart.
     */
    private final List<PieEntry> entries = new ArrayList<>();
    private boolean showAnimator;
    private boolean disPlayPercent = true;
    /**
     * Fraction of the outer radius left hollow; 0.5 leaves the band on the outer half of the
     * radius.
     */
    private float holeRadiusPercent = 0.5f;
    private float centerAlpha = 1f;
    /**
     * Scales every sweep: 1 draws the full ring, and values below 1 draw a ring that is not yet
     * closed.
     */
    private float progress = 1f;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public PieView setShowAnimator(boolean showAnimator) {
        this.showAnimator = showAnimator;
        return this;
    }

    public PieView setDisPlayPercent(boolean disPlayPercent) {
        this.disPlayPercent = disPlayPercent;
        return this;
    }

    public PieView setHoleRadiusPercent(float holeRadiusPercent) {
        this.holeRadiusPercent = holeRadiusPercent;
        return this;
    }

    public PieView setCenterAlpha(float centerAlpha) {
        this.centerAlpha = centerAlpha;
        return this;
    }

    public PieView setData(List<PieEntry> data) {
        entries.clear();
        if (data != null) {
            entries.addAll(data);
        }
        return this;
    }

    public void refresh() {
        if (showAnimator) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(600);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            progress = 1f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        if (total <= 0) {
            return;
        }
        // Example for a 200x100 view with hole 0.5: radius 50, ring 25, mr 37.5, so the 25-wide
        // stroke centred on mr covers radii 25 to 50 and the hole circle of radius 25 meets its
        // inner edge.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ring = radius * (1 - holeRadiusPercent);
        float mr = radius - ring / 2;
        rect.set(cx - mr, cy - mr, cx + mr, cy + mr);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ring);
        // -90 degrees points to 12 o'clock in canvas angles, and each sweep advances start so the
        // arcs follow one another clockwise.
        float start = -90;
        for (PieEntry entry : entries) {
            // Values 1 and 3 give a total of 4; at progress 1 the sweeps are 90 and 270, and at
            // progress 0.5 they are 45 and 135.
            float sweep = entry.getValue() / total * 360 * progress;
            arcPaint.setColor(entry.getColor());
            canvas.drawArc(rect, start, sweep, false, arcPaint);
            if (disPlayPercent && sweep > 0) {
                double mid = Math.toRadians(start + sweep / 2);
                // The label uses value/total without progress, so arcs show their final 25% and
                // 75% even during the animation; the text sits at the arc's mid angle on radius
                // mr.
                canvas.drawText(Math.round(entry.getValue() / total * 100) + "%",
                        cx + (float) (mr * Math.cos(mid)), cy + (float) (mr * Math.sin(mid)), textPaint);
            }
            start += sweep;
        }
        holePaint.setColor(Color.WHITE);
        // Alpha is set after setColor because setColor also replaces the alpha; centerAlpha 0.5
        // gives (int) 127.5 = 127.
        holePaint.setAlpha((int) (255 * centerAlpha));
        canvas.drawCircle(cx, cy, radius * holeRadiusPercent, holePaint);
    }
}
