/*
 * Assigns the refresh layout and list of MeFreeUseFragment from its inflated view, throwing if
 * either id is missing, and clears both fields on unbind.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MeFreeUseFragment_ViewBinding implements Unbinder {
  private MeFreeUseFragment target;

  public MeFreeUseFragment_ViewBinding(MeFreeUseFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MeFreeUseFragment target = this.target;
    // A second unbind throws here, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvMain = null;
  }
}
