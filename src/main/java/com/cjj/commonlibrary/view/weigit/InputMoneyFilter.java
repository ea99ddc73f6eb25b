/*
 * Filter that rebuilds the text each edit would produce and then accepts it, rejects it, or turns
 * a lone point into "0.".
 */
package com.cjj.commonlibrary.view.weigit;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 金额输入：只允许数字和一个小数点，小数最多两位；开头输入小数点时补成 "0."
 */
public class InputMoneyFilter implements InputFilter {
    private final EditText editText;

    public InputMoneyFilter(EditText editText) {
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        if (result.equals(".") && input.equals(".")) {
            return "0.";
        }
        // On rejection the filter returns the slice of dest being replaced, so the edit becomes a
        // no-op; for example, typing "5" after "12.34" breaks the two-decimal limit.
        if (!result.matches("\\d*(\\.\\d{0,2})?")) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
