/*
 * Caps the width of one ellipsizing TextView so that a horizontal row of children fits inside an
 * exact width instead of running past it. onMeasure first measures every visible child at its
 * natural size and adds up their widths and horizontal margins. If that sum is larger than the
 * given width, it lowers the TextView's max width by the overflow, and then the normal
 * LinearLayout measure runs with that cap in place.
 */
package com.evlatro.store.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可省略文字的LinearLayout
 */
public class EllipsizeLayout extends LinearLayout {

    /**
     * Delegates with null attributes, so a layout built in code gets the same measuring as one
     * inflated from XML.
     */
    public EllipsizeLayout(Context context) {
        this(context, null);
    }

    public EllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // only horizontal layouts with an exact width are handled
        if (getOrientation() == HORIZONTAL && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            TextView ellipsizeView = null;
            int count = getChildCount();
            boolean skip = false;
            int totalWidth = 0;
            for (int i = 0; i < count && !skip; ++i) {
                View child = getChildAt(i);
                if (child == null) {
                    continue;
                }
                if (child.getVisibility() == GONE) {
                    continue;
                }
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    if (textView.getEllipsize() != null) {
                        if (ellipsizeView == null) {
                            ellipsizeView = textView;
                            // Resetting the cap first lets the text measure at its full width;
                            // otherwise a cap left from an earlier pass would keep the view shrunk
                            // after room frees up.
                            ellipsizeView.setMaxWidth(Integer.MAX_VALUE);
                        } else {
                            // A second TextView with an ellipsize setting ends the loop and
                            // cancels the cap, so the overflow is never split between two views.
                            skip = true;
                        }
                    }
                }
                LinearLayout.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                // Any child with a weight also cancels the cap, because weighted children get
                // their size in the later LinearLayout pass and not here.
                skip |= layoutParams.weight > 0;
                // Each child is measured with zero width used, as if it had the whole row to
                // itself, so the sum shows the full natural width.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                totalWidth += child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            }
            // A row with no ellipsizing view, or whose children add up to 0, is left to the normal
            // measure.
            skip |= (ellipsizeView == null) || (totalWidth == 0);

            int suggestWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Example: an exact width of 300 with children of 40, 200 (ellipsizing) and 100 gives
            // a totalWidth of 340 and an extendWidth of 40, so the text view is capped at 160.
            final int extendWidth = totalWidth - suggestWidth;
            if (!skip && (extendWidth > 0)) {
                int ellipsizeMaxWidth = ellipsizeView.getMeasuredWidth() - extendWidth;
                // If the overflow is larger than the text view's own width, the cap becomes 0
                // rather than a negative value.
                ellipsizeView.setMaxWidth(ellipsizeMaxWidth >= 0 ? ellipsizeMaxWidth : 0);
            }
        }
        // The standard measure runs in every case, after any cap is set, so the capped view is
        // laid out at its reduced width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
