/*
 * Binds the RecyclerView and SmartRefreshLayout that QyMainFragment uses from its layout, and
 * clears them on unbind.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class QyMainFragment_ViewBinding implements Unbinder {
  private QyMainFragment target;

  public QyMainFragment_ViewBinding(QyMainFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field if the id is missing or has the
    // wrong view type.
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    QyMainFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMain = null;
    target.refreshLayout = null;
  }
}
