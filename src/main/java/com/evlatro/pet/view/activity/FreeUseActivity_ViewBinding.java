/*
 * Finds FreeUseActivity's RecyclerView and SmartRefreshLayout by id and stores them in its fields.
 * unbind nulls both fields and throws if called a second time; no click listeners are bound here.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FreeUseActivity_ViewBinding implements Unbinder {
  private FreeUseActivity target;

  @UiThread
  public FreeUseActivity_ViewBinding(FreeUseActivity target) {
    // Searches the whole window decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeUseActivity_ViewBinding(FreeUseActivity target, View source) {
    this.target = target;

    target.rvFreeUse = Utils.findRequiredViewAsType(source, R.id.rvFreeUse, "field 'rvFreeUse'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeUseActivity target = this.target;
    // A null target shows that unbind already ran, so the second call fails instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFreeUse = null;
    target.refreshLayout = null;
  }
}
