/*
 * Fills MeLikeDynamicFragment's two bound view fields with the views whose ids are refreshLayout
 * and rvMain inside the given root view, and sets both fields back to null on unbind.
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

public class MeLikeDynamicFragment_ViewBinding implements Unbinder {
  private MeLikeDynamicFragment target;

  @UiThread
  public MeLikeDynamicFragment_ViewBinding(MeLikeDynamicFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails at bind time if a view is missing or of the wrong type,
    // and uses the quoted field name in its error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeLikeDynamicFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing anything
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvMain = null;
  }
}
