/*
 * A touch sets pressed and downTime, and a release clears pressed; onDraw reads pressed to pick
 * the circle sizes. The optional listener gets onDown, then onUp, then onClick only after a quick
 * lift.
 */
package com.evlatro.pet.view.weiget.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 长按录制按钮：按下 onDown、抬起 onUp（按住期间圆变大），短按（未超过长按时长）另回调 onClick
 */
public class RecordView extends View {
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Written by onTouchEvent and read by onDraw to size both circles.
     */
    private boolean pressed;
    private long downTime;
    private OnGestureListener onGestureListener;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerPaint.setColor(Color.parseColor("#80FFFFFF"));
        innerPaint.setColor(Color.parseColor("#FFD345"));
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downTime = System.currentTimeMillis();
                invalidate();
                if (onGestureListener != null) onGestureListener.onDown();
                // Returning true on ACTION_DOWN makes the view the target of the rest of the
                // gesture, so UP and CANCEL reach this method.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                if (onGestureListener != null) {
                    onGestureListener.onUp();
                    // A cancelled gesture still calls onUp but never onClick. With a long-press
                    // timeout of 500 ms, lifting after 300 ms fires onClick, and lifting after 800
                    // ms fires only onUp.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && System.currentTimeMillis() - downTime < ViewConfiguration.getLongPressTimeout()) {
                        onGestureListener.onClick();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 2f;
        // For a view 100 wide, r is 50: the idle circles are 40 and 30 and the pressed ones 50 and
        // 25. The inner circle is drawn second, so it covers the middle of the outer one.
        float outer = pressed ? r : r * 0.8f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, outer, outerPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, pressed ? r * 0.5f : r * 0.6f, innerPaint);
    }

    public interface OnGestureListener {
        void onDown();

        void onUp();

        void onClick();
    }
}
