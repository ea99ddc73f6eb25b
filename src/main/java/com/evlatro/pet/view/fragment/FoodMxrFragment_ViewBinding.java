/*
 * Binds the llContent LinearLayout to FoodMxrFragment's field through ButterKnife, failing if that
 * view is absent or of another type. unbind() clears the field and target, and throws if it is
 * called twice.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class FoodMxrFragment_ViewBinding implements Unbinder {
  private FoodMxrFragment target;

  public FoodMxrFragment_ViewBinding(FoodMxrFragment target, View source) {
    this.target = target;

    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FoodMxrFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
  }
}
