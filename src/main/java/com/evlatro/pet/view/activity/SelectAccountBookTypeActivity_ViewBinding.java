/*
 * Binds the three views SelectAccountBookTypeActivity needs by id, and clears them again on
 * unbind.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class SelectAccountBookTypeActivity_ViewBinding implements Unbinder {
  private SelectAccountBookTypeActivity target;

  public SelectAccountBookTypeActivity_ViewBinding(SelectAccountBookTypeActivity target) {
    // Uses the window's decor view as the lookup root, so it only works after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectAccountBookTypeActivity_ViewBinding(SelectAccountBookTypeActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the source view or has a different
    // type, so the layout must keep these three ids with these view classes.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.rvReminderSelect = Utils.findRequiredViewAsType(source, R.id.rvReminderSelect, "field 'rvReminderSelect'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectAccountBookTypeActivity target = this.target;
    // Because target is set to null on the first call, unbind can run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.ivBack = null;
    target.rvReminderSelect = null;
  }
}
