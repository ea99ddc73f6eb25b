/*
 * Finds the fragment's RecyclerView and SmartRefreshLayout by id in the inflated view, assigns
 * them to its fields, and clears them again on unbind.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class XcMainFragment_ViewBinding implements Unbinder {
  private XcMainFragment target;

  public XcMainFragment_ViewBinding(XcMainFragment target, View source) {
    this.target = target;

    // Fails if either id is missing or has the wrong view type; the field string is used in that
    // error message.
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    XcMainFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMain = null;
    target.refreshLayout = null;
  }
}
