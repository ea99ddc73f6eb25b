/*
 * Binds MyCutActivity's rvRecord and refreshLayout fields through ButterKnife, looking them up
 * under the activity's decor view by default, and nulls them on unbind.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyCutActivity_ViewBinding implements Unbinder {
  private MyCutActivity target;

  public MyCutActivity_ViewBinding(MyCutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCutActivity_ViewBinding(MyCutActivity target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, makes the lookup throw, so both ids must exist in
    // the layout with these types.
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rvRecord, "field 'rvRecord'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyCutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecord = null;
    target.refreshLayout = null;
  }
}
