package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class MxrPetFragment_ViewBinding implements Unbinder {
  private MxrPetFragment target;

  public MxrPetFragment_ViewBinding(MxrPetFragment target, View source) {
    this.target = target;

    target.rvPet = Utils.findRequiredViewAsType(source, R.id.rvPet, "field 'rvPet'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MxrPetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPet = null;
  }
}
