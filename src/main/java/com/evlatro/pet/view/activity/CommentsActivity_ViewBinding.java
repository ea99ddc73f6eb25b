/*
 * Connects CommentsActivity's rvComments and refreshLayout fields to views found by id, and clears
 * them again in unbind. The one-argument constructor searches the activity window's decor view.
 * The two-argument one searches any given root view.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CommentsActivity_ViewBinding implements Unbinder {
    private CommentsActivity target;

    public CommentsActivity_ViewBinding(CommentsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CommentsActivity_ViewBinding(CommentsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at once if the id is absent or the view has another type,
        // so a bad layout shows up when the activity binds.
        target.rvComments = Utils.findRequiredViewAsType(source, R.id.rvComments, "field 'rvComments'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CommentsActivity target = this.target;
        // target is nulled before the fields are cleared, so a second unbind call throws instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvComments = null;
        target.refreshLayout = null;
    }
}
