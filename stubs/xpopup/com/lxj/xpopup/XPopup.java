// Stand-in for XPopup (not served by any registry): builds a popup anchored at a view.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {
    public static class Builder {
        private View atView;
        private SimpleCallback callback;

        /**
         * The context is ignored here, unlike XPopup's builder, which keeps it.
         */
        public Builder(Context context) {
        }

        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            this.callback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setup(atView, callback);
            return popupView;
        }
    }
}
