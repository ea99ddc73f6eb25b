/*
 * Connects PersonalQyFragment to its layout: the constructor looks up rvMain and refreshLayout by
 * id in the given view and assigns them to the fragment, failing if either view is missing or has
 * another type. unbind clears both fields and its own reference.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PersonalQyFragment_ViewBinding implements Unbinder {
  private PersonalQyFragment target;

  @UiThread
  public PersonalQyFragment_ViewBinding(PersonalQyFragment target, View source) {
    this.target = target;

    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PersonalQyFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMain = null;
    target.refreshLayout = null;
  }
}
