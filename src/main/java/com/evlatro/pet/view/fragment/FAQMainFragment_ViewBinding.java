/*
 * Binds the RecyclerView and SmartRefreshLayout of the inflated layout to FAQMainFragment's fields
 * through ButterKnife; a missing or wrongly typed view fails at bind time. unbind() nulls both
 * fields and drops the target, and calling it a second time throws IllegalStateException.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FAQMainFragment_ViewBinding implements Unbinder {
  private FAQMainFragment target;

  public FAQMainFragment_ViewBinding(FAQMainFragment target, View source) {
    this.target = target;

    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FAQMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMain = null;
    target.refreshLayout = null;
  }
}
