/*
 * Binds the three text views of SystemMessageDetailsActivity by id from the given root view and
 * clears them on unbind, which can run only once before it throws.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

public class SystemMessageDetailsActivity_ViewBinding implements Unbinder {
    private SystemMessageDetailsActivity target;

    public SystemMessageDetailsActivity_ViewBinding(SystemMessageDetailsActivity target) {
        // The window's decor view is the root searched, so the layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SystemMessageDetailsActivity_ViewBinding(SystemMessageDetailsActivity target, View source) {
        this.target = target;

        // The title view is cast to BoldTextView, so the layout must use that class for this id or
        // binding fails.
        target.btTitle = Utils.findRequiredViewAsType(source, R.id.btTitle, "field 'btTitle'", BoldTextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        SystemMessageDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btTitle = null;
        target.tvTime = null;
        target.tvContent = null;
    }
}
