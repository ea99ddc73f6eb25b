/*
 * Looks up the views of ZeroCutActivity's layout and stores them in the activity's fields, then
 * clears those fields again on unbind. The target reference held here is the only state the two
 * halves share: the constructor sets it, and unbind takes it back out and nulls it, so a second
 * unbind fails.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ZeroCutActivity_ViewBinding implements Unbinder {
    private ZeroCutActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set or the required-view lookups throw.
     */
    public ZeroCutActivity_ViewBinding(ZeroCutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ZeroCutActivity_ViewBinding(ZeroCutActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.llHead = Utils.findRequiredViewAsType(source, R.id.llHead, "field 'llHead'", LinearLayout.class);
        target.tvMyCut = Utils.findRequiredViewAsType(source, R.id.tvMyCut, "field 'tvMyCut'", TextView.class);
        target.rvCut = Utils.findRequiredViewAsType(source, R.id.rvCut, "field 'rvCut'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ZeroCutActivity target = this.target;
        // Nulling target just below is what makes any later unbind call fail this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.llHead = null;
        target.tvMyCut = null;
        target.rvCut = null;
        target.refreshLayout = null;
    }
}
