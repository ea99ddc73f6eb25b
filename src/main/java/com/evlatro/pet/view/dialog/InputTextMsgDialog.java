/*
 * A bottom-docked, full-width dialog whose content is built in onCreate. tvSend checks the trimmed
 * text, gives it to the listener, clears the field and dismisses. dismiss() hides the keyboard
 * first. It notifies the listener only if the dialog was actually showing, so one listener
 * receives both the sent text and the close notice.
 */
package com.evlatro.pet.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.utils.ToastUtils;

/**
 * 底部评论输入框：发送时把文字交给 OnTextSendListener 并关闭；关闭时通知页面把列表滚回原处。
 */
public class InputTextMsgDialog extends AppCompatDialog {
    private EditText etInput;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The listener is read when a click or dismiss happens, so it can be set before or after the
     * dialog is shown.
     */
    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_text_msg);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // Asks for the soft keyboard to be shown when the dialog window gets focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        etInput = findViewById(R.id.etInput);
        TextView tvSend = findViewById(R.id.tvSend);
        tvSend.setOnClickListener(v -> {
            String msg = etInput.getText().toString().trim();
            // Empty or whitespace-only input shows a toast and keeps the dialog open.
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showToast("请输入评论内容");
                return;
            }
            if (mOnTextSendListener != null) {
                mOnTextSendListener.onTextSend(msg);
            }
            // The field is cleared before dismissing, so this instance starts empty if it is shown
            // again.
            etInput.setText("");
            dismiss();
        });
        etInput.requestFocus();
    }

    @Override
    public void dismiss() {
        // etInput is null if dismiss is called before onCreate has run, so the keyboard step is
        // skipped.
        if (etInput != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
            }
        }
        // isShowing() is read before super.dismiss(), which would make it false. This way a second
        // dismiss on a closed dialog does not notify the listener again.
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing && mOnTextSendListener != null) {
            mOnTextSendListener.dismiss();
        }
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);

        void dismiss();
    }
}
