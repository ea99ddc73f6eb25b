// Stand-in for XPopup (not served by any registry): full-width content under the anchor, the rest of the screen below it shaded; a tap on the shade dismisses.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lxj.xpopup.core.BasePopupView;

public abstract class PartShadowPopupView extends BasePopupView {
    private LinearLayout shadow;

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected View windowContent() {
        if (shadow == null) {
            shadow = new LinearLayout(getContext());
            shadow.setOrientation(LinearLayout.VERTICAL);
            shadow.setBackgroundColor(0x7F000000);
            shadow.setOnClickListener(v -> dismiss());
            shadow.addView(this, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setClickable(true);
        }
        return shadow;
    }

    @Override
    protected int windowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int windowHeight() {
        if (atView == null) return ViewGroup.LayoutParams.MATCH_PARENT;
        Rect frame = new Rect();
        atView.getWindowVisibleDisplayFrame(frame);
        int[] loc = new int[2];
        atView.getLocationOnScreen(loc);
        int below = frame.bottom - (loc[1] + atView.getHeight());
        // With no room below the anchor this stub fills the whole window and never opens above it,
        // unlike XPopup, which can show this popup above the anchor.
        return below > 0 ? below : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
