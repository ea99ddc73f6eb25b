/*
 * Divider decoration: getItemOffsets reserves a 1dp gap under every item, and onDraw fills that
 * gap under each visible child with a light grey bar kept inside the parent's horizontal padding.
 */
package com.cjj.commonlibrary.view.weigit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.commonlibrary.utils.DensityUtils;

/**
 * 竖向列表分割线：每个条目下方画一条 1dp 的浅灰线
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final Paint paint = new Paint();

    public SimpleDividerItemDecoration(Context context) {
        height = DensityUtils.dip2px(context, 1);
        paint.setColor(Color.parseColor("#F0F0F0"));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = height;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bar spans child.getBottom() to getBottom() + height, which is exactly the band
            // reserved in getItemOffsets, so it does not cover item content.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
        }
    }
}
