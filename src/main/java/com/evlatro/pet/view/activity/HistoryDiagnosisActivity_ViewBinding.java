/*
 * Assigns HistoryDiagnosisActivity's rvHistory and refreshLayout fields from views found by id
 * under a root view, defaulting to the window's decor view, and nulls them again on unbind. Each
 * lookup throws if its view is missing or has the wrong type, and a second unbind throws because
 * target is already cleared.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HistoryDiagnosisActivity_ViewBinding implements Unbinder {
  private HistoryDiagnosisActivity target;

  public HistoryDiagnosisActivity_ViewBinding(HistoryDiagnosisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HistoryDiagnosisActivity_ViewBinding(HistoryDiagnosisActivity target, View source) {
    this.target = target;

    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HistoryDiagnosisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHistory = null;
    target.refreshLayout = null;
  }
}
