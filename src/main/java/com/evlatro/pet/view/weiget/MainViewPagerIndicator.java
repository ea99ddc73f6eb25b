/*
 * A horizontal tab strip that builds one title-and-icon item per label and keeps the selected tab
 * in step with a ViewPager. addValues inflates the items and fills textViews and imageViews in the
 * same order as the child views, so index i in each list is page i. setViewPager supplies the
 * pager, whose page changes drive onPageSelected, and the HorizontalScrollView the strip scrolls
 * inside; onPageSelected uses that scroll view with no null check. A single tap switches pages,
 * while two taps within 300 ms go to the listener's double-tap callback instead.
 */
package com.evlatro.pet.view.weiget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evlatro.pet.R;

import java.util.ArrayList;
import java.util.List;

public class MainViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private List<String> defaultValues = new ArrayList<>();
    private List<String> texts;
    private List<TextView> textViews = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    private ViewPager viewPager;
    private HorizontalScrollView hrScrollView;

    private int itemWidth;
    private int itemHeight;

    private OnIndicatorSelectListener onIndicatorSelectListener;

    public MainViewPagerIndicator(Context context) {
        this(context, null);
    }

    public MainViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(context, 45)));
        itemHeight = dip2px(context, 45);
        // About six tabs fit on screen: on a 1080 px wide screen each tab is 1080 / 6 - 12 = 168
        // px, so the seven default tabs span 1176 px, wider than the screen.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / 6 - 12;
        defaultValues.add("关注");
        defaultValues.add("动态");
        defaultValues.add("精选");
        defaultValues.add("问答");
        defaultValues.add("情缘");
        defaultValues.add("领养");
        defaultValues.add("寻宠");
        // texts points at the same list as defaultValues and is not a copy.
        texts = defaultValues;
        addValues();
    }

    public void setViewPager(ViewPager viewPager, HorizontalScrollView hrScrollView) {
        this.viewPager = viewPager;
        this.hrScrollView = hrScrollView;
        this.viewPager.addOnPageChangeListener(this);
    }

    public void setValues(List<String> values) {
        // If values is null, texts becomes null but the existing tabs stay on screen.
        this.texts = values;
        if (texts != null) {
            // replace the current tabs instead of appending to them
            removeAllViews();
            textViews.clear();
            imageViews.clear();
            addValues();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The child views match textViews and imageViews one to one, because addValues adds all
        // three together. The selected tab gets 17 sp bold text and its icon; the others get 16 sp
        // regular text with no icon.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i == position) {
                textViews.get(i).setTextSize(17);
                textViews.get(i).setTypeface(Typeface.DEFAULT_BOLD);
                imageViews.get(i).setVisibility(VISIBLE);
            } else {
                textViews.get(i).setTextSize(16);
                imageViews.get(i).setVisibility(GONE);
                textViews.get(i).setTypeface(Typeface.DEFAULT);
            }
        }
        if (onIndicatorSelectListener != null) {
            onIndicatorSelectListener.onIndicatorListener(position);
        }
        // keep the selected tab visible: first tabs scroll to the start, last tabs to the end
        if (position == 1 || position == 0 || position == 2 || position == 3) {
            // With the seven default tabs, positions 0 to 3 scroll to the start and positions 4 to
            // 6 (size - 3 to size - 1) scroll to the end. In longer lists, positions in the middle
            // leave the scroll where it is.
            hrScrollView.scrollTo(0, 0);
        } else if (position == textViews.size() - 3 || position == textViews.size() - 2 || position == textViews.size() - 1) {
            // This offset is at least as wide as the whole strip, so it reaches the far end;
            // HorizontalScrollView limits scrollTo to its content range.
            hrScrollView.scrollTo(itemWidth * textViews.size(), 0);
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 45 dp at density 2.75 gives 123.75
     * + 0.5 = 124.25, which truncates to 124 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * Uses the same rounding as dip2px, but with scaledDensity, which also reflects the user's
     * font size setting.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5F);
    }

    private void addValues() {
        for (int i = 0; i < texts.size(); i++) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.main_view_pager_indicator, null);
            TextView textView = linearLayout.findViewById(R.id.tvTitleIndicator);
            ImageView imageView = linearLayout.findViewById(R.id.ivIcon);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setLayoutParams(layoutParams);
            textView.setText(texts.get(i));
            // The first tab starts selected, which matches a ViewPager's default page 0 before any
            // onPageSelected call.
            if (i == 0) {
                textView.setTextSize(17);
                imageView.setVisibility(VISIBLE);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textView.setTextSize(16);
                imageView.setVisibility(GONE);
                textView.setTypeface(Typeface.DEFAULT);
            }
            // The lambda needs an effectively final copy of the loop index.
            int j = i;
            // two taps within 300 ms count as a double tap, otherwise switch the page
            textView.setOnClickListener(view -> {
                // These timestamps are shared by every tab, so taps on two different tabs within
                // 300 ms also count as a double tap, reported for the second tab. Resetting both
                // to 0 makes a third quick tap compare against 0 and count as a single tap.
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < 300) {
                    mLastTime = 0;
                    mCurTime = 0;
                    if (onIndicatorSelectListener != null) {
                        onIndicatorSelectListener.onDoubleIndicatorListener(j);
                    }
                } else {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(j);
                    }
                }
            });
            textViews.add(textView);
            imageViews.add(imageView);
            addView(linearLayout);
        }
    }

    public void setOnIndicatorSelectListener(OnIndicatorSelectListener onIndicatorSelectListener) {
        this.onIndicatorSelectListener = onIndicatorSelectListener;
    }

    public interface OnIndicatorSelectListener {
        void onIndicatorListener(int position);

        void onDoubleIndicatorListener(int position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Millisecond timestamps of the last two taps, shared by all tab click handlers; 0 means no
     * recent tap.
     */
    long mLastTime = 0;
    long mCurTime = 0;
}
