/*
 * Fills MeLikeFAQFragment's refreshLayout and rvMain fields from the views with those ids inside
 * the given root view, and sets both back to null on unbind.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MeLikeFAQFragment_ViewBinding implements Unbinder {
  private MeLikeFAQFragment target;

  @UiThread
  public MeLikeFAQFragment_ViewBinding(MeLikeFAQFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails at once if a view is missing or not of the expected
    // class, and names the field in the error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeLikeFAQFragment target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvMain = null;
  }
}
