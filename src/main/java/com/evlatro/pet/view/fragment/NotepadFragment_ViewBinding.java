/*
 * Binds the fragment's RecyclerView and SmartRefreshLayout fields to views found by id, failing if
 * either is missing or of the wrong type, and clears them again on unbind.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NotepadFragment_ViewBinding implements Unbinder {
  private NotepadFragment target;

  public NotepadFragment_ViewBinding(NotepadFragment target, View source) {
    this.target = target;

    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NotepadFragment target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMain = null;
    target.refreshLayout = null;
  }
}
