/*
 * Binds the pet-selection activity's list and refresh layout to its fields. unbind nulls both
 * fields and may be called only once.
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

public class SelectPetActivity_ViewBinding implements Unbinder {
  private SelectPetActivity target;

  @UiThread
  public SelectPetActivity_ViewBinding(SelectPetActivity target) {
    // Looks up views from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPetActivity_ViewBinding(SelectPetActivity target, View source) {
    this.target = target;

    // Throws if a required id is missing from the layout or the view has the wrong type.
    target.rvPet = Utils.findRequiredViewAsType(source, R.id.rvPet, "field 'rvPet'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPetActivity target = this.target;
    // A repeat call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPet = null;
    target.refreshLayout = null;
  }
}
