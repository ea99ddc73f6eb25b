/*
 * A RelativeLayout that holds a MyScrollView reference given through setScrollView; its three
 * constructors forward unchanged to RelativeLayout, so it can be built in code or inflated from
 * XML with or without a default style attribute.
 */
package com.evlatro.petbus.view.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
    private MyScrollView scrollView;
    public void setScrollView(MyScrollView scrollView) {
        this.scrollView = scrollView;
    }

    // 写所有的构造方法
    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context,AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }
}
