/*
 * Touch listener for an EditText inside a scrolling parent. While the text itself can scroll, it
 * asks the parent not to intercept the gesture, and releases that request when the finger lifts or
 * the gesture is cancelled.
 */
package com.evlatro.pet.view.weiget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 滚动容器里的多行 EditText：内容能滚动时，手指在输入框内滑动由输入框自己处理，不被外层拦截
 */
public class SolveEditTextScrollClash implements View.OnTouchListener {
    private final EditText editText;

    public SolveEditTextScrollClash(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == editText && (editText.canScrollVertically(1) || editText.canScrollVertically(-1))) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event to the EditText's own handling, so cursor placement and
        // text scrolling still work.
        return false;
    }
}
