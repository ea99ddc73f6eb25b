/*
 * A NestedScrollView subclass whose three constructors pass their arguments straight to the
 * parent, so it behaves like NestedScrollView and can be created in code or from layout XML.
 */
package com.evlatro.petbus.view.weiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class MyScrollView extends NestedScrollView {
    // 写所有的构造方法
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context,AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }
}
