/*
 * Drives the chat input bar through a builder: with creates the helper, and each bind call stores
 * a view, attaches its listeners and returns this. Text changes swap the send and add buttons, the
 * add button toggles the bottom panel against the keyboard, and touching the edit box while the
 * panel shows closes it and raises the keyboard. The add button's click reads bottomLayout without
 * a null check, so bindBottomLayout must run before the first click.
 */
package com.cjj.commonlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 聊天页输入区：输入框有字时显示发送按钮、隐藏“+”；点“+”在键盘和底部面板（添加图片/视频）之间切换
 */
public class ChatUiHelper {
    private final Activity activity;
    private final InputMethodManager imm;
    private ViewGroup contentLayout;
    private View sendButton;
    private EditText editText;
    private ViewGroup bottomLayout;
    private ViewGroup addLayout;
    private View addButton;

    private ChatUiHelper(Activity activity) {
        this.activity = activity;
        this.imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static ChatUiHelper with(Activity activity) {
        return new ChatUiHelper(activity);
    }

    public ChatUiHelper bindContentLayout(ViewGroup contentLayout) {
        this.contentLayout = contentLayout;
        return this;
    }

    public ChatUiHelper bindToSendButton(View sendButton) {
        this.sendButton = sendButton;
        // Starts hidden to match an empty box; afterTextChanged shows it once text appears.
        sendButton.setVisibility(View.GONE);
        return this;
    }

    public ChatUiHelper bindEditText(EditText editText) {
        this.editText = editText;
        editText.requestFocus();
        editText.setOnTouchListener((v, event) -> {
            // Acts on finger-up only and returns false, so the edit box still handles the touch
            // and places the cursor.
            if (event.getAction() == MotionEvent.ACTION_UP && bottomLayout != null && bottomLayout.isShown()) {
                hideBottomLayout(true);
            }
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input made only of spaces counts as empty and keeps the
                // send button hidden.
                boolean empty = TextUtils.isEmpty(s.toString().trim());
                if (sendButton != null) sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
                if (addButton != null) addButton.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });
        return this;
    }

    public ChatUiHelper bindBottomLayout(ViewGroup bottomLayout) {
        this.bottomLayout = bottomLayout;
        return this;
    }

    public ChatUiHelper bindAddLayout(ViewGroup addLayout) {
        this.addLayout = addLayout;
        return this;
    }

    public ChatUiHelper bindToAddButton(View addButton) {
        this.addButton = addButton;
        addButton.setOnClickListener(v -> {
            // The panel closes only when both it and addLayout are showing; otherwise the keyboard
            // is hidden first and the panel shown after it, so the keyboard does not cover it.
            if (bottomLayout.isShown() && addLayout != null && addLayout.isShown()) {
                hideBottomLayout(true);
            } else {
                hideSoftInput();
                bottomLayout.setVisibility(View.VISIBLE);
                if (addLayout != null) addLayout.setVisibility(View.VISIBLE);
            }
        });
        return this;
    }

    // 收起底部面板，showSoftInput 为 true 时改为弹出键盘
    public void hideBottomLayout(boolean showSoftInput) {
        // isShown also needs every ancestor visible and the view attached, so a panel inside a
        // hidden parent is left untouched.
        if (bottomLayout != null && bottomLayout.isShown()) {
            bottomLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    public void showSoftInput() {
        if (editText != null) {
            editText.requestFocus();
            // Posted so that the keyboard request runs after focus and layout settle; a request
            // made at once can be ignored.
            editText.post(() -> imm.showSoftInput(editText, 0));
        }
    }

    public void hideSoftInput() {
        if (editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
