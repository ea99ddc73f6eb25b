/*
 * A LinearLayout that, on API 20 and above, records the left, top and right system-window insets
 * it is handed into a four-slot array before letting the normal LinearLayout handling run; callers
 * read the recorded values through getmInsets.
 */
package com.evlatro.petbus.view.weiget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinerLayout extends LinearLayout {
    // 写所有的构造方法
    public MyLinerLayout(Context context) {
        super(context);
    }

    public MyLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinerLayout(Context context,AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }
    /**
     * Slots 0 to 2 hold left, top and right; slot 3 is never written here and stays 0.
     */
    private int[] mInsets = new int[4];

    /**
     * Returns the field itself, so holders of the array see values written by later inset passes.
     */
    public int[] getmInsets() {
        return mInsets;
    }

    //重写了这个方法
    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        //这里并没有对我们布局产生任何影响，只是把左、上、右的内边距保存到了mInsets数组里面了
        if (Build.VERSION.SDK_INT >= 20) {
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;

            return super.fitSystemWindows(insets);
        } else {
            // Below API 20 nothing is recorded, so the array keeps its previous values, all zeros
            // if never set.
            return super.fitSystemWindows(insets);
        }
    }
}
