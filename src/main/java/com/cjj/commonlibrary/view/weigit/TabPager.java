/*
 * ViewPager whose swiping and page-change animation both follow the scrollable flag, which is off
 * by default, so pages change only through setCurrentItem. setAdapter raises the offscreen limit
 * so that every page stays attached.
 */
package com.cjj.commonlibrary.view.weigit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 主页分页：默认不能左右滑动，只由底部标签切换，切换时不做滑动动画；
 * 各标签页一直保留（页面在 initView 里注册 EventBus，视图不能重建）
 */
public class TabPager extends ViewPager {
    private boolean scrollable = false;

    public TabPager(Context context) {
        super(context);
    }

    public TabPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrollable is false the pager never claims touches, so they reach its children.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            // A limit of count-1 keeps every page other than the current one alive; for example, 4
            // tabs gives 3. Math.max keeps the limit at 1 or more for empty or single-page
            // adapters.
            setOffscreenPageLimit(Math.max(1, adapter.getCount() - 1));
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // The animation flag reuses scrollable, so a locked pager jumps straight to the page.
        super.setCurrentItem(item, scrollable);
    }
}
