/*
 * Connects SelectAccountBookQueryTimeActivity's fields to its layout, routes the three tab clicks
 * to the activity's onClick, and undoes both in unbind. The tab views are kept in their own fields
 * so unbind can remove their listeners after the activity's fields are nulled. Every lookup
 * requires the id to exist with the expected type, and unbind may run only once.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.contrarywind.view.WheelView;

public class SelectAccountBookQueryTimeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, which is how a second call is detected.
   */
  private SelectAccountBookQueryTimeActivity target;

  /**
   * Held apart from the activity's fields so the click listener can be removed in unbind.
   */
  private View tvMonthView;

  private View tvYearView;

  private View tvCustomView;

  public SelectAccountBookQueryTimeActivity_ViewBinding(SelectAccountBookQueryTimeActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set for
    // the required lookups to find their ids.
    this(target, target.getWindow().getDecorView());
  }

  public SelectAccountBookQueryTimeActivity_ViewBinding(final SelectAccountBookQueryTimeActivity target,
      View source) {
    this.target = target;

    View view;
    // Found as a plain View first so the same reference serves both the typed field and the
    // listener. The message names both the field and the method for the error raised on a missing
    // id.
    view = Utils.findRequiredView(source, R.id.tvMonth, "field 'tvMonth' and method 'onClick'");
    target.tvMonth = Utils.castView(view, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    tvMonthView = view;
    // Passes the clicked view to onClick, which switches on its id, so one handler serves all
    // three tabs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvYear, "field 'tvYear' and method 'onClick'");
    target.tvYear = Utils.castView(view, R.id.tvYear, "field 'tvYear'", TextView.class);
    tvYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCustom, "field 'tvCustom' and method 'onClick'");
    target.tvCustom = Utils.castView(view, R.id.tvCustom, "field 'tvCustom'", TextView.class);
    tvCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.startYear = Utils.findRequiredViewAsType(source, R.id.startYear, "field 'startYear'", WheelView.class);
    target.startMonth = Utils.findRequiredViewAsType(source, R.id.startMonth, "field 'startMonth'", WheelView.class);
    target.startDay = Utils.findRequiredViewAsType(source, R.id.startDay, "field 'startDay'", WheelView.class);
    target.endYear = Utils.findRequiredViewAsType(source, R.id.endYear, "field 'endYear'", WheelView.class);
    target.endMonth = Utils.findRequiredViewAsType(source, R.id.endMonth, "field 'endMonth'", WheelView.class);
    target.endDay = Utils.findRequiredViewAsType(source, R.id.endDay, "field 'endDay'", WheelView.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.llTab, "field 'llTab'", LinearLayout.class);
    target.llEndTime = Utils.findRequiredViewAsType(source, R.id.llEndTime, "field 'llEndTime'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectAccountBookQueryTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
    target.tvYear = null;
    target.tvCustom = null;
    target.startYear = null;
    target.startMonth = null;
    target.startDay = null;
    target.endYear = null;
    target.endMonth = null;
    target.endDay = null;
    target.llTab = null;
    target.llEndTime = null;

    // Detaches the listeners so the views no longer call back into the released activity.
    tvMonthView.setOnClickListener(null);
    tvMonthView = null;
    tvYearView.setOnClickListener(null);
    tvYearView = null;
    tvCustomView.setOnClickListener(null);
    tvCustomView = null;
  }
}
