/*
 * Keeps the full text in content and rebuilds the shown text in render whenever content, a flag,
 * the width or the status changes. render measures with StaticLayout at the current text width.
 * When the text takes more than maxLine lines, it either trims the text to fit with an ellipsis
 * and a coloured label, or shows all of it. A click flips the status only when the text overflows
 * and expansion is enabled, then passes the new status to the listener.
 */
package com.evlatro.pet.view.weiget.expandable;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可展开的文字：超过 maxLine 行时收起并在末尾显示"展开"，点击切换；needAlwaysShowRight 为 true 时展开后末尾显示"收起"
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final String EXPAND_TEXT = "展开";
    private static final String CONTRACT_TEXT = "收起";
    private static final String ELLIPSIS = "...";

    private String content = "";
    private int maxLine = 3;
    private boolean needExpend = true;
    private boolean needAlwaysShowRight = false;
    private StatusType status = StatusType.STATUS_CONTRACT;
    private OnExpandOrContractClickListener expandOrContractClickListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clicks on short text, or with needExpend off, neither change the status nor fire the
        // callback.
        setOnClickListener(v -> {
            if (!needExpend || !isOverflow()) {
                return;
            }
            status = status == StatusType.STATUS_CONTRACT ? StatusType.STATUS_EXPAND : StatusType.STATUS_CONTRACT;
            render();
            if (expandOrContractClickListener != null) {
                expandOrContractClickListener.onClick(status);
            }
        });
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        // Each new content starts collapsed, whatever the previous status was.
        status = StatusType.STATUS_CONTRACT;
        render();
    }

    public void setNeedExpend(boolean needExpend) {
        this.needExpend = needExpend;
        render();
    }

    public void setNeedAlwaysShowRight(boolean needAlwaysShowRight) {
        this.needAlwaysShowRight = needAlwaysShowRight;
        render();
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener) {
        this.expandOrContractClickListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            // Line breaks depend on the width, so the text is rebuilt after each width change.
            // Before the first layout, textWidth() is not positive and render shows the plain
            // text.
            post(this::render);
        }
    }

    private int textWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private StaticLayout layoutOf(CharSequence text) {
        return new StaticLayout(text, getPaint(), textWidth(), Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private boolean isOverflow() {
        // A view that has not been laid out counts as not overflowing, so StaticLayout is never
        // built with a width of zero or less.
        return textWidth() > 0 && layoutOf(content).getLineCount() > maxLine;
    }

    private void render() {
        if (!needExpend || !isOverflow()) {
            setText(content);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String label;
        if (status == StatusType.STATUS_EXPAND) {
            builder.append(content);
            // Without needAlwaysShowRight, the expanded text gets no label and is collapsed again
            // by tapping the text itself.
            if (!needAlwaysShowRight) {
                setText(builder);
                return;
            }
            label = CONTRACT_TEXT;
            builder.append(" ");
        } else {
            label = EXPAND_TEXT;
            // Starts from the text that fits in maxLine lines, then drops one character at a time
            // until head plus the ellipsis and label also fits. For example, if line three ends at
            // index 120 and the suffix only fits after four characters go, head becomes the first
            // 116 characters.
            int end = layoutOf(content).getLineEnd(maxLine - 1);
            String head = content.substring(0, end);
            while (head.length() > 0 && layoutOf(head + ELLIPSIS + " " + label).getLineCount() > maxLine) {
                head = head.substring(0, head.length() - 1);
            }
            builder.append(TextUtils.isEmpty(head) ? "" : head).append(ELLIPSIS).append(" ");
        }
        int start = builder.length();
        builder.append(label);
        // Only the label is coloured; the text before it keeps the view's own colour.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB300")), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }

    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }
}
