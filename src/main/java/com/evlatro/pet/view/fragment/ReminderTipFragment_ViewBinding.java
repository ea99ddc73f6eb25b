/*
 * Connects the fragment's rvMain and refreshLayout fields to the views with those ids under the
 * given root, and findRequiredViewAsType fails when a view is missing or has another type. unbind
 * clears both fields and the target, so calling it a second time throws IllegalStateException.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ReminderTipFragment_ViewBinding implements Unbinder {
  private ReminderTipFragment target;

  public ReminderTipFragment_ViewBinding(ReminderTipFragment target, View source) {
    this.target = target;

    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ReminderTipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMain = null;
    target.refreshLayout = null;
  }
}
