/*
 * Assigns the list and refresh views of a ReminderExceptionFragment from its root view and clears
 * them on unbind. Each lookup throws when the id is missing from the layout or the view has the
 * wrong type.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ReminderExceptionFragment_ViewBinding implements Unbinder {
  private ReminderExceptionFragment target;

  public ReminderExceptionFragment_ViewBinding(ReminderExceptionFragment target, View source) {
    this.target = target;

    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ReminderExceptionFragment target = this.target;
    // Unbind works once; a second call fails because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMain = null;
    target.refreshLayout = null;
  }
}
