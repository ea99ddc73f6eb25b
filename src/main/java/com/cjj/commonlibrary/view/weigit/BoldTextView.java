/*
 * TextView that draws bold by turning on fake bold on its paint after construction, so glyphs are
 * thickened even when the typeface has no bold variant. The shorter constructors chain to the
 * three-argument one with the platform text view style, so XML styling still applies.
 */
package com.cjj.commonlibrary.view.weigit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 粗体文字（用画笔加粗，对中文也有效）
 */
public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context) {
        this(context, null);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getPaint().setFakeBoldText(true);
    }
}
