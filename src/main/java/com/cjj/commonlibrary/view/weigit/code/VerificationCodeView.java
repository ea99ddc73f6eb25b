/*
 * Code entry built from a row of equal-width TextView cells, with a transparent EditText stretched
 * over them that receives the real input. afterTextChanged passes every edit to onCodeChanged.
 * onCodeChanged copies each character into its cell, masking it for password types, then reports
 * the text and, once all cells are filled, completion. setmEtInputType switches the keyboard
 * between number and text and decides whether cells are masked.
 */
package com.cjj.commonlibrary.view.weigit.code;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.commonlibrary.R;

/**
 * 验证码输入框：一排方格显示已输入的字符，实际输入由覆盖在上面的透明 EditText 接收。
 * 格数由 vcv_et_number 指定，默认 6。每次变化回调 onTextChange，填满时回调 onComplete。
 */
public class VerificationCodeView extends FrameLayout {

    public enum VCInputType {
        NUMBER, NUMBERPASSWORD, TEXT, TEXTPASSWORD
    }

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    /**
     * Cell count from vcv_et_number, default 6; it sizes the cells array and the EditText's length
     * limit.
     */
    private final int number;
    private final TextView[] cells;
    private final EditText editText;
    /**
     * onCodeChanged reads this to decide masking, so a change takes effect on the next edit.
     */
    private VCInputType inputType = VCInputType.NUMBER;
    private OnCodeFinishListener onCodeFinishListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView);
        number = a.getInt(R.styleable.VerificationCodeView_vcv_et_number, 6);
        a.recycle();
        float density = getResources().getDisplayMetrics().density;

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        cells = new TextView[number];
        for (int i = 0; i < number; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setTextColor(0xFF020304);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(4 * density);
            bg.setStroke((int) density, 0xFFBFBFCA);
            cell.setBackground(bg);
            // Zero width with weight 1 splits the row evenly, and every cell but the first gets an
            // 8dp left margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (44 * density), 1);
            lp.leftMargin = i == 0 ? 0 : (int) (8 * density);
            row.addView(cell, lp);
            cells[i] = cell;
        }
        // The row is added first, so the EditText added afterwards lies above it and receives the
        // touches.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setBackground(null);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // The length limit matches the cell count, so onCodeChanged never sees more characters
        // than there are cells.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(number)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setmEtInputType(VCInputType.NUMBER);
    }

    private void onCodeChanged(String code) {
        boolean hidden = inputType == VCInputType.NUMBERPASSWORD || inputType == VCInputType.TEXTPASSWORD;
        for (int i = 0; i < number; i++) {
            // Cells past the end of the code are blanked so that deletions clear them; for
            // example, "12" with 6 cells fills two and empties four.
            cells[i].setText(i < code.length() ? (hidden ? "●" : String.valueOf(code.charAt(i))) : "");
        }
        if (onCodeFinishListener != null) {
            onCodeFinishListener.onTextChange(this, code);
            // onComplete fires on every change that leaves the text at full length, and only while
            // a listener is set.
            if (code.length() == number) {
                onCodeFinishListener.onComplete(this, code);
            }
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.onCodeFinishListener = listener;
    }

    public void setmEtInputType(VCInputType type) {
        this.inputType = type;
        switch (type) {
            case NUMBER:
            case NUMBERPASSWORD:
                // Both number types use the plain number class; masking comes only from the cell
                // text.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    // 清空已输入的内容
    public void setEmpty() {
        // This goes through the TextWatcher, so the cells are cleared and onTextChange reports an
        // empty string.
        editText.setText("");
    }
}
