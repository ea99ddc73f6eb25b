/*
 * Dot page indicator. attachToViewPager records the pager's current item and registers a listener
 * that updates it on each page selection. count() reads the adapter's page count, which drives
 * both the measured width and the number of dots drawn.
 */
package com.cjj.commonlibrary.view.weigit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 圆点页码指示器，跟随 ViewPager 的当前页
 */
public class UIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Index of the filled dot, set from the pager on attach and from onPageSelected afterwards.
     */
    private int current;

    public UIndicator(Context context) {
        this(context, null);
    }

    public UIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToViewPager(ViewPager pager) {
        this.viewPager = pager;
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        // requestLayout is needed because the width depends on the page count, which is only known
        // once a pager is attached.
        requestLayout();
        invalidate();
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes 12dp; for example, 5 pages measure 60dp plus horizontal padding.
        int w = (int) (count() * dp(12) + getPaddingLeft() + getPaddingRight());
        int h = (int) (dp(8) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        // Zero or one page draws nothing, although a single page still measures 12dp wide.
        if (count <= 1) {
            return;
        }
        float radius = dp(3);
        float gap = dp(12);
        // Dots are centred: the span from the first centre to the last is (count-1)*gap; for
        // example, a width of 60 with 5 dots and a 12px gap starts at 6.
        float startX = (getWidth() - (count - 1) * gap) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(startX + i * gap, cy, radius, paint);
        }
    }
}
