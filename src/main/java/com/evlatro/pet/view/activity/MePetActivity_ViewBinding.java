/*
 * Binds MePetActivity's RecyclerView field to its view in the layout and clears it on unbind.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class MePetActivity_ViewBinding implements Unbinder {
  private MePetActivity target;

  public MePetActivity_ViewBinding(MePetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MePetActivity_ViewBinding(MePetActivity target, View source) {
    this.target = target;

    // Throws, with the field name in the message, if rvPet is absent from source or is not a
    // RecyclerView.
    target.rvPet = Utils.findRequiredViewAsType(source, R.id.rvPet, "field 'rvPet'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MePetActivity target = this.target;
    // Guards against a second unbind, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPet = null;
  }
}
