// Stand-in for XPopup (not served by any registry): a popup of its content's own size, dropped down from the anchor view.
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }
}
