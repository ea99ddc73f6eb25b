// Stand-in for XPopup (not served by any registry): a view holding getImplLayoutId()'s content, shown in a PopupWindow under its anchor.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lxj.xpopup.interfaces.SimpleCallback;

public abstract class BasePopupView extends FrameLayout {
    protected View atView;
    private SimpleCallback callback;
    private PopupWindow window;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    public void setup(View atView, SimpleCallback callback) {
        this.atView = atView;
        this.callback = callback;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the content is inflated and before the first show. */
    protected void onCreate() {
    }

    /** The view put in the window; the popup itself unless a subclass wraps it. */
    protected View windowContent() {
        return this;
    }

    /** Shows the window; anchored under atView when there is one, else in the middle of the screen. */
    private void showWindow(PopupWindow window) {
        if (atView != null) window.showAsDropDown(atView);
        else window.showAtLocation(getRootOf(), Gravity.CENTER, 0, 0);
    }

    private View getRootOf() {
        Context c = getContext();
        if (c instanceof Activity) return ((Activity) c).getWindow().getDecorView();
        return this;
    }

    public BasePopupView show() {
        if (window != null && window.isShowing()) return this;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
        }
        View content = windowContent();
        if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
        window = new PopupWindow(content, windowWidth(), windowHeight(), true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(() -> {
            if (callback != null) callback.onDismiss(this);
        });
        showWindow(window);
        return this;
    }

    protected int windowWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int windowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void dismiss() {
        if (window != null && window.isShowing()) window.dismiss();
    }
}
