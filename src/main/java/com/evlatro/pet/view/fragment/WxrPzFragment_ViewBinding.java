/*
 * Binds rvPet of a WxrPzFragment from its root view, and clears it again on unbind.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class WxrPzFragment_ViewBinding implements Unbinder {
  private WxrPzFragment target;

  public WxrPzFragment_ViewBinding(WxrPzFragment target, View source) {
    this.target = target;

    target.rvPet = Utils.findRequiredViewAsType(source, R.id.rvPet, "field 'rvPet'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WxrPzFragment target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPet = null;
  }
}
