// Stand-in for BannerViewPager by zhpan (not served by any registry): a ViewPager2 of pages that loops on a timer, with dot indicators.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.utils.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T> extends FrameLayout {
    private static final int SCALE_MODE = 4;
    private final ViewPager2 mViewPager;
    private final DotsView mIndicator;
    private final List<ViewPager2.OnPageChangeCallback> mCallbacks = new ArrayList<>();
    private BaseBannerAdapter<T> mAdapter;
    private int mInterval = 3000;
    private int mPageMargin, mRevealWidth;
    private boolean mLooping;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getListSize() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= mAdapter.getItemCount()) mViewPager.setCurrentItem(startPosition(), false);
                else mViewPager.setCurrentItem(next);
            }
            schedule();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new DotsView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(mIndicator, lp);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (ViewPager2.OnPageChangeCallback c : mCallbacks)
                    c.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                int real = realPosition(position);
                mIndicator.setSelected(real);
                for (ViewPager2.OnPageChangeCallback c : mCallbacks) c.onPageSelected(real);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager2.OnPageChangeCallback c : mCallbacks) c.onPageScrollStateChanged(state);
            }
        });
    }

    private int realPosition(int position) {
        return mAdapter == null ? position : BannerUtils.getRealPosition(position, mAdapter.getListSize());
    }

    private int startPosition() {
        if (mAdapter == null || !mAdapter.isLooping()) return 0;
        int half = BaseBannerAdapter.LOOP_COUNT / 2;
        return half - half % mAdapter.getListSize();
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        mInterval = interval;
        return this;
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        mPageMargin = pageMargin;
        mViewPager.setPageTransformer(new MarginPageTransformer(pageMargin));
        applyReveal();
        return this;
    }

    public BannerViewPager<T> setRevealWidth(int revealWidth) {
        mRevealWidth = revealWidth;
        applyReveal();
        return this;
    }

    private void applyReveal() {
        if (mRevealWidth <= 0) return;
        View child = mViewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            int pad = mPageMargin + mRevealWidth;
            child.setPadding(pad, 0, pad, 0);
            ((RecyclerView) child).setClipToPadding(false);
        }
    }

    /**
     * Only the scale mode changes the drawing here, and every other mode draws plain dots that
     * jump to the new page; the library's smooth and worm modes animate the move between dots.
     */
    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        mIndicator.scale = slideMode == SCALE_MODE;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int normalRadius, int checkedRadius) {
        mIndicator.normalRadius = normalRadius;
        mIndicator.checkedRadius = checkedRadius;
        mIndicator.requestLayout();
        return this;
    }

    /** Starts and stops looping with the lifecycle: resumed loops, stopped or destroyed does not. */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) startLoop();
            else if (event == Lifecycle.Event.ON_STOP || event == Lifecycle.Event.ON_DESTROY) stopLoop();
        });
        return this;
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        mCallbacks.add(callback);
    }

    public void create(List<T> data) {
        if (mAdapter == null) throw new IllegalStateException("setAdapter must be called before create");
        mViewPager.setAdapter(mAdapter);
        refreshData(data);
    }

    public void refreshData(List<T> data) {
        if (mAdapter == null) return;
        stopLoop();
        // Looping is always requested here, so any list of more than one page loops; the library
        // lets setCanLoop turn looping off.
        mAdapter.setData(data, true);
        mAdapter.notifyDataSetChanged();
        mIndicator.count = mAdapter.getListSize();
        mIndicator.requestLayout();
        mViewPager.setCurrentItem(startPosition(), false);
        mIndicator.setSelected(0);
        startLoop();
    }

    public void startLoop() {
        mLooping = true;
        schedule();
    }

    public void stopLoop() {
        mLooping = false;
        removeCallbacks(mNext);
    }

    private void schedule() {
        removeCallbacks(mNext);
        if (mLooping && mAdapter != null && mAdapter.getListSize() > 1) postDelayed(mNext, mInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    /** A row of dots, the selected one drawn opaque (and at the checked radius in scale mode). */
    private static class DotsView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int count, selected;
        float normalRadius, checkedRadius;
        boolean scale;

        DotsView(Context context) {
            super(context);
            float d = context.getResources().getDisplayMetrics().density;
            normalRadius = checkedRadius = 4 * d;
        }

        void setSelected(int position) {
            selected = position;
            invalidate();
        }

        private float gap() {
            return Math.max(normalRadius, checkedRadius) * 2;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (count < 2) {
                setMeasuredDimension(0, 0);
                return;
            }
            float max = Math.max(normalRadius, checkedRadius);
            setMeasuredDimension((int) (count * 2 * max + (count - 1) * gap()), (int) (2 * max));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float max = Math.max(normalRadius, checkedRadius);
            for (int i = 0; i < count; i++) {
                // Dot colours are fixed here, white and opaque for the selected page and
                // half-transparent for the rest; the library draws them in colours set through its
                // indicator options.
                paint.setColor(i == selected ? 0xFFFFFFFF : 0x88FFFFFF);
                float r = i == selected && scale ? checkedRadius : normalRadius;
                canvas.drawCircle(max + i * (2 * max + gap()), max, r, paint);
            }
        }
    }
}
