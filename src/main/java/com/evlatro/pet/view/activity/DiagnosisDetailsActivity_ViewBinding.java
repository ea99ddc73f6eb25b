/*
 * Binds rvDetails of the diagnosis details screen to its view, and unbind clears it. Calling
 * unbind a second time throws.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class DiagnosisDetailsActivity_ViewBinding implements Unbinder {
  private DiagnosisDetailsActivity target;

  public DiagnosisDetailsActivity_ViewBinding(DiagnosisDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DiagnosisDetailsActivity_ViewBinding(DiagnosisDetailsActivity target, View source) {
    this.target = target;

    target.rvDetails = Utils.findRequiredViewAsType(source, R.id.rvDetails, "field 'rvDetails'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DiagnosisDetailsActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDetails = null;
  }
}
