/*
 * Scroll view whose height is held between 75dp and 220dp, based on the tallest child.
 */
package com.cjj.commonlibrary.utils.sku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.cjj.commonlibrary.utils.sku.utils.ScreenUtils;

/**
 * 最大高度的ScrollView
 */
public class SkuMaxHeightScrollView extends ScrollView {

    public SkuMaxHeightScrollView(Context context) {
        super(context);
    }

    public SkuMaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On the clamped paths, the reported width is the size part of the width spec, whatever
        // its mode.
        int expandSpec = View.MeasureSpec.getSize(widthMeasureSpec);
        // 取子控件中最大的测量高度
        int childHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured with unlimited height to get their natural size.
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            child.measure(widthMeasureSpec, childHeightSpec);
            int tempHeight = child.getMeasuredHeight();
            if (tempHeight > childHeight) {
                childHeight = tempHeight;
            }
        }

        //对控件的高度进行判断拦截
        float px2Dp = ScreenUtils.px2Dp(getContext(), childHeight);
        if (px2Dp > 220) {
            setMeasuredDimension(expandSpec, ScreenUtils.dp2PxInt(getContext(), 220));
        } else if (px2Dp < 75) {
            setMeasuredDimension(expandSpec, ScreenUtils.dp2PxInt(getContext(), 75));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
