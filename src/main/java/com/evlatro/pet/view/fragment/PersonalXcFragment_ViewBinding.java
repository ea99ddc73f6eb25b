/*
 * Binds the fragment's rvMain and refreshLayout fields to views looked up by id in the inflated
 * layout, and sets them back to null on unbind.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PersonalXcFragment_ViewBinding implements Unbinder {
  private PersonalXcFragment target;

  public PersonalXcFragment_ViewBinding(PersonalXcFragment target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the id is missing or the view has a different type.
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PersonalXcFragment target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMain = null;
    target.refreshLayout = null;
  }
}
