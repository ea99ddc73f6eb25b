/*
 * Binds the fragment's list and refresh-layout fields to views found in the inflated layout, and
 * clears them again on unbind.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ZrMainFragment_ViewBinding implements Unbinder {
    private ZrMainFragment target;

    public ZrMainFragment_ViewBinding(ZrMainFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type.
        target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain,
                "field 'rvMain'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout,
                "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ZrMainFragment target = this.target;
        // A second unbind throws, since target is nulled by the first.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.rvMain = null;
        target.refreshLayout = null;
    }
}
