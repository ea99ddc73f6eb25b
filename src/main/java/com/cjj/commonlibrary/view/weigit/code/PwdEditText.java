/*
 * Password entry that hides the real EditText text and draws its own content instead: textLength
 * bordered cells across the width and one filled dot per entered character. The length comes from
 * the pwdLength attribute, default 6, and also caps input through a LengthFilter. Each text change
 * passes the full text to the listener and redraws.
 */
package com.cjj.commonlibrary.view.weigit.code;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.cjj.commonlibrary.R;

/**
 * 支付密码输入框：画一排方格，每输入一位画一个圆点。位数由 pwdLength 指定，默认 6
 */
public class PwdEditText extends AppCompatEditText {
    /**
     * Cell count and maximum length; both onDraw and the LengthFilter depend on it.
     */
    private final int textLength;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTextChangeListener onTextChangeListener;

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PwdEditText);
        textLength = a.getInt(R.styleable.PwdEditText_pwdLength, 6);
        a.recycle();
        // setFilters replaces any filters set from XML, so only the length limit applies.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        // Transparent text, a hidden cursor and no background leave only the custom drawing
        // visible, since onDraw does not call super.
        setTextColor(Color.TRANSPARENT);
        setBackground(null);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(0xFFBFBFCA);
        dotPaint.setColor(0xFF020304);
    }

    public int getTextLength() {
        return textLength;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (onTextChangeListener != null) {
            // The listener gets the whole current text, not just the changed range; for example,
            // typing the third digit of 123 passes "123".
            onTextChangeListener.onTextChange(text.toString());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells share the width equally; for example, 300px with 6 cells gives 50px cells.
        float cellWidth = (float) getWidth() / textLength;
        // Insetting each rect by half the stroke width keeps the border lines inside the view
        // bounds.
        float half = borderPaint.getStrokeWidth() / 2;
        for (int i = 0; i < textLength; i++) {
            canvas.drawRect(new RectF(i * cellWidth + half, half, (i + 1) * cellWidth - half, getHeight() - half), borderPaint);
        }
        int len = getText() == null ? 0 : getText().length();
        // The dot radius is an eighth of the cell's shorter side; for example, 50px cells 40px
        // high give 5px dots.
        float radius = Math.min(cellWidth, getHeight()) / 8f;
        for (int i = 0; i < len; i++) {
            canvas.drawCircle(i * cellWidth + cellWidth / 2, getHeight() / 2f, radius, dotPaint);
        }
    }
}
