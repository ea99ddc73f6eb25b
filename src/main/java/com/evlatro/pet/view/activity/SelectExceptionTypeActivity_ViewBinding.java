/*
 * Binds SelectExceptionTypeActivity's header, back button and grid by id, and clears those fields
 * on unbind.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class SelectExceptionTypeActivity_ViewBinding implements Unbinder {
  private SelectExceptionTypeActivity target;

  public SelectExceptionTypeActivity_ViewBinding(SelectExceptionTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectExceptionTypeActivity_ViewBinding(SelectExceptionTypeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source view or has a different type, so the
    // layout must keep these ids and classes.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.rvReminderSelect = Utils.findRequiredViewAsType(source, R.id.rvReminderSelect, "field 'rvReminderSelect'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectExceptionTypeActivity target = this.target;
    // Setting target to null on the first call makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.ivBack = null;
    target.rvReminderSelect = null;
  }
}
