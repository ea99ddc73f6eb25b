/*
 * ImageSpan that adds top and center vertical alignment. The two new modes are passed to the
 * superclass as ALIGN_BOTTOM, so the span's size comes from the base class, and draw places the
 * drawable itself. Any other alignment value goes to ImageSpan unchanged.
 */
package com.cjj.commonlibrary.view.weigit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 图片与文字对齐的 ImageSpan：ALIGN_TOP 顶部对齐，ALIGN_CENTER 垂直居中，其他同 ImageSpan
 */
public class AlignImageSpan extends ImageSpan {
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_CENTER = 4;
    private final int align;

    public AlignImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment == ALIGN_TOP || verticalAlignment == ALIGN_CENTER ? ALIGN_BOTTOM : verticalAlignment);
        // The requested mode is kept here because the superclass only received ALIGN_BOTTOM.
        this.align = verticalAlignment;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (align != ALIGN_TOP && align != ALIGN_CENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int height = drawable.getBounds().bottom - drawable.getBounds().top;
        // y is the baseline and ascent is negative. Top mode puts the image top at the text
        // ascent; center mode centers it between ascent and descent. For example, y=100,
        // ascent=-30, descent=8 and height=20 give 100 + (-22 / 2) - 10 = 79, so the image spans
        // 79 to 99 around the text midpoint of 89.
        int transY = align == ALIGN_TOP ? y + fm.ascent
                : y + (fm.descent + fm.ascent) / 2 - height / 2;
        // save and restore keep the translation from moving whatever is drawn after the span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
