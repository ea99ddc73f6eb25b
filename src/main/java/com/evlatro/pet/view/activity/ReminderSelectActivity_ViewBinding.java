/*
 * Finds the three views ReminderSelectActivity needs by id and stores them in its fields; unbind
 * clears those fields and can run only once.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class ReminderSelectActivity_ViewBinding implements Unbinder {
  private ReminderSelectActivity target;

  public ReminderSelectActivity_ViewBinding(ReminderSelectActivity target) {
    // Without an explicit root, the search starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ReminderSelectActivity_ViewBinding(ReminderSelectActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes this throw with the quoted field name in the
    // message.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.rvReminderSelect = Utils.findRequiredViewAsType(source, R.id.rvReminderSelect, "field 'rvReminderSelect'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReminderSelectActivity target = this.target;
    // The first unbind clears the target, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.ivBack = null;
    target.rvReminderSelect = null;
  }
}
