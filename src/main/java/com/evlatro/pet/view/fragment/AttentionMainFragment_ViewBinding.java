/*
 * Binds AttentionMainFragment's list and its refresh layout from the inflated layout. unbind()
 * clears both fields and may run only once; a second call throws.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AttentionMainFragment_ViewBinding implements Unbinder {
  private AttentionMainFragment target;

  public AttentionMainFragment_ViewBinding(AttentionMainFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException when the id is missing or the view is not a RecyclerView, so
    // the layout must provide both ids.
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AttentionMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMain = null;
    target.refreshLayout = null;
  }
}
