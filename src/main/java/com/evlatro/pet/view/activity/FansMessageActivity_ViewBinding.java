/*
 * Connects FansMessageActivity's RecyclerView and SmartRefreshLayout fields to views found by id,
 * and sets them to null on unbind. The one-argument constructor searches from the window's decor
 * view. Each lookup is required and is cast to the field's declared type.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FansMessageActivity_ViewBinding implements Unbinder {
  private FansMessageActivity target;

  public FansMessageActivity_ViewBinding(FansMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FansMessageActivity_ViewBinding(FansMessageActivity target, View source) {
    this.target = target;

    target.rvFans = Utils.findRequiredViewAsType(source, R.id.rvFans, "field 'rvFans'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FansMessageActivity target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFans = null;
    target.refreshLayout = null;
  }
}
