/*
 * Binds the fragment's rvBooks field to the rvBooks view in the inflated layout, and unbind sets
 * it back to null. Because target is set to null on the first unbind, a second call throws
 * IllegalStateException.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class AccountBook01Fragment_ViewBinding implements Unbinder {
  private AccountBook01Fragment target;

  public AccountBook01Fragment_ViewBinding(AccountBook01Fragment target, View source) {
    this.target = target;

    target.rvBooks = Utils.findRequiredViewAsType(source, R.id.rvBooks, "field 'rvBooks'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AccountBook01Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBooks = null;
  }
}
