/*
 * Looks up the required rvBooksTb view by id and assigns it to the fragment field, then nulls it
 * on unbind. A second unbind throws, because the target reference is cleared first.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class AccountBook02Fragment_ViewBinding implements Unbinder {
  private AccountBook02Fragment target;

  public AccountBook02Fragment_ViewBinding(AccountBook02Fragment target, View source) {
    this.target = target;

    target.rvBooksTb = Utils.findRequiredViewAsType(source, R.id.rvBooksTb, "field 'rvBooksTb'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AccountBook02Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBooksTb = null;
  }
}
