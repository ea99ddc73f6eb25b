/*
 * Callers append cumulative break times and switch the state. onDraw takes the last break point as
 * the filled length and, in START, extends it by the time since setCurrentState(START) divided by
 * speed. It then draws a line at each break and the minimum-time marker, and keeps scheduling
 * frames until the state is paused or the bar is full. pixelsPerMs is recomputed from the width
 * and totalTime on each draw.
 */
package com.evlatro.pet.view.weiget.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * 分段录制进度条：已录各段（断点处留白线）、最短时长标记，录制中（START）按时间与速度比实时前进
 */
public class SectionProgressBar extends View {
    public enum State {START, PAUSE}

    /**
     * onDraw treats the last element as the length already recorded, so values are expected in
     * ascending cumulative order; removeLastBreakPoint drops the newest section and does nothing
     * on an empty list.
     */
    private final LinkedList<Long> breakPoints = new LinkedList<>();
    private final Paint progressPaint = new Paint();
    private final Paint breakPaint = new Paint();
    private final Paint firstPointPaint = new Paint();
    private long firstPointTime;
    /**
     * Starts at 1, and setTotalTime clamps to at least 1, so the width division in onDraw never
     * divides by zero.
     */
    private long totalTime = 1;
    private double speed = 1;
    private State state = State.PAUSE;
    private long startTime;
    private float pixelsPerMs;

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(Color.parseColor("#FFD345"));
        breakPaint.setColor(Color.WHITE);
        firstPointPaint.setColor(Color.parseColor("#FF785B"));
    }

    public void setFirstPointTime(long millis) {
        firstPointTime = millis;
    }

    public void setProceedingSpeed(double speed) {
        this.speed = speed;
    }

    public void setTotalTime(Context context, long millis) {
        totalTime = Math.max(1, millis);
        invalidate();
    }

    public void setCurrentState(State state) {
        this.state = state;
        if (state == State.START) {
            startTime = System.currentTimeMillis();
        }
        invalidate();
    }

    public void addBreakPointTime(long millis) {
        breakPoints.add(millis);
        invalidate();
    }

    public void removeLastBreakPoint() {
        if (!breakPoints.isEmpty()) {
            breakPoints.removeLast();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pixelsPerMs = getWidth() / (float) totalTime;
        int h = getHeight();
        long recorded = breakPoints.isEmpty() ? 0 : breakPoints.getLast();
        long current = recorded;
        if (state == State.START) {
            // Example: width 500 and totalTime 10000 give 0.05 px/ms. A last break at 3000 plus
            // 2000 ms of START at speed 2 gives 4000 ms, a 200 px bar; the result is capped at
            // totalTime.
            current = Math.min(totalTime, recorded + (long) ((System.currentTimeMillis() - startTime) / speed));
        }
        canvas.drawRect(0, 0, current * pixelsPerMs, h, progressPaint);
        float bw = getResources().getDisplayMetrics().density * 2;
        for (Long point : breakPoints) {
            float x = point * pixelsPerMs;
            canvas.drawRect(x - bw, 0, x, h, breakPaint);
        }
        if (current < firstPointTime) {
            float x = firstPointTime * pixelsPerMs;
            canvas.drawRect(x, 0, x + bw, h, firstPointPaint);
        }
        if (state == State.START && current < totalTime) {
            postInvalidateOnAnimation();
        }
    }
}
