/*
 * Grouped-list header decoration driven by keys, a map from adapter position to group title.
 * getItemOffsets reserves mTitleHeight above each keyed position, and onDraw paints those titles
 * in that space. onDrawOver pins the title of the group that owns the first visible child at the
 * top, pushing it up as the next group's title arrives. Lookups use adapter positions, so keys
 * need replacing when the data changes.
 */
package com.cjj.commonlibrary.view.weigit.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 分组标题悬浮：keys 为 列表位置 -> 分组标题，分组第一项上方画标题，当前分组的标题吸在顶部
 */
public class FloatingItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * setKeys replaces the map as a whole; null becomes an empty map, so lookups always have a map
     * to query.
     */
    private Map<Integer, String> keys = new HashMap<>();
    /**
     * Offsets, in-list titles, the pinned title and the push-up check all use this one height, so
     * they stay aligned.
     */
    private int mTitleHeight;
    private final int textPadding;

    public FloatingItemDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mTitleHeight = (int) (30 * density);
        textPadding = (int) (16 * density);
        bgPaint.setColor(0xFFF5F5F5);
        textPaint.setColor(0xFF7B7A8B);
        textPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setKeys(Map<Integer, String> keys) {
        this.keys = keys == null ? new HashMap<>() : keys;
    }

    public void setmTitleHeight(int titleHeight) {
        this.mTitleHeight = titleHeight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = keys.containsKey(position) ? mTitleHeight : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (keys.containsKey(position)) {
                // The title fills the gap reserved by getItemOffsets directly above the child.
                drawTitle(c, parent, child.getTop() - mTitleHeight, keys.get(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0 || keys.isEmpty()) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // This is the title of the nearest keyed position at or above the first visible one; if
        // none precedes it, the result is null and nothing is pinned.
        String title = titleFor(position);
        if (title == null) {
            return;
        }
        int top = 0;
        // 下一组的标题顶上来时，把当前吸顶标题往上推
        if (keys.containsKey(position + 1) && first.getBottom() < mTitleHeight) {
            // For example, a first child whose bottom is at 12 with 30px titles puts the pinned
            // title at -18, so it slides off as the next one meets it.
            top = first.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent, top, title);
    }

    private String titleFor(int position) {
        // The walk goes back one position at a time, so its cost grows with the distance to the
        // start of the current group.
        for (int p = position; p >= 0; p--) {
            if (keys.containsKey(p)) {
                return keys.get(p);
            }
        }
        return null;
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String title) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, bgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Font ascent is negative, so subtracting (ascent+descent)/2 puts the middle of the glyphs
        // at the row's vertical centre.
        float baseline = top + mTitleHeight / 2f - (fm.ascent + fm.descent) / 2f;
        c.drawText(title == null ? "" : title, parent.getPaddingLeft() + textPadding, baseline, textPaint);
    }
}
