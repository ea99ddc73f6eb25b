/*
 * Finds the activity's two bound views by id in a source view and assigns them to its fields;
 * unbind then sets them back to null. The one-argument constructor uses the window's decor view as
 * the source.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ChargeRecordActivity_ViewBinding implements Unbinder {
  private ChargeRecordActivity target;

  public ChargeRecordActivity_ViewBinding(ChargeRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChargeRecordActivity_ViewBinding(ChargeRecordActivity target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type makes this throw, naming the field in the
    // message.
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rvRecord, "field 'rvRecord'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ChargeRecordActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecord = null;
    target.refreshLayout = null;
  }
}
