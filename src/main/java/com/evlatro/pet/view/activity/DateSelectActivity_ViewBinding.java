/*
 * Connects DateSelectActivity to three wheel views for year, month and day, found by id under a
 * root view, and clears those fields on unbind. No listeners are attached here.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

import com.contrarywind.view.WheelView;

public class DateSelectActivity_ViewBinding implements Unbinder {
  private DateSelectActivity target;

  public DateSelectActivity_ViewBinding(DateSelectActivity target) {
    // The content view must already be set, or the first wheel lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public DateSelectActivity_ViewBinding(DateSelectActivity target, View source) {
    this.target = target;

    target.startYear = Utils.findRequiredViewAsType(source, R.id.startYear, "field 'startYear'", WheelView.class);
    target.startMonth = Utils.findRequiredViewAsType(source, R.id.startMonth, "field 'startMonth'", WheelView.class);
    target.startDay = Utils.findRequiredViewAsType(source, R.id.startDay, "field 'startDay'", WheelView.class);
  }

  @Override
  public void unbind() {
    DateSelectActivity target = this.target;
    // A repeat unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startYear = null;
    target.startMonth = null;
    target.startDay = null;
  }
}
