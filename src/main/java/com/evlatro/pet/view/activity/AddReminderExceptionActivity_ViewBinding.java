/*
 * Binds AddReminderExceptionActivity's view fields by looking up each required id under a root
 * view, casting it and storing it on the activity. Four of those views also get debounced click
 * listeners that forward to the activity's onClick. The one-argument constructor uses the window's
 * decor view as the root. unbind reverses all of this: it clears the target, nulls every field on
 * the activity and removes the four listeners, and a second call throws.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

public class AddReminderExceptionActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; unbind sets it to null, which is what marks the bindings
   * as cleared.
   */
  private AddReminderExceptionActivity target;

  /**
   * This field and the three after it keep the clickable views so unbind can detach their
   * listeners after the activity's own fields are nulled.
   */
  private View view7f0906f1;

  private View view7f0906db;

  private View view7f0907f2;

  private View view7f0900b6;

  @UiThread
  public AddReminderExceptionActivity_ViewBinding(AddReminderExceptionActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddReminderExceptionActivity_ViewBinding(final AddReminderExceptionActivity target,
      View source) {
    this.target = target;

    View view;
    // Butter Knife uses the quoted description in the error it raises when the id is missing or
    // the view has another type.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // These views are looked up as a plain View first so the same reference can be cast into the
    // field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tvExceptionType, "field 'tvExceptionType' and method 'onClick'");
    target.tvExceptionType = Utils.castView(view, R.id.tvExceptionType, "field 'tvExceptionType'", TextView.class);
    view7f0906f1 = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread has handled
    // the first one; every click is passed to the activity's single onClick, which tells the views
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'onClick'");
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    view7f0906db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tvTime, "field 'tvTime'", TextView.class);
    view7f0907f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btOk, "field 'btOk' and method 'onClick'");
    target.btOk = Utils.castView(view, R.id.btOk, "field 'btOk'", BoldTextView.class);
    view7f0900b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining four views are only bound to fields, with no listener.
    target.etNote = Utils.findRequiredViewAsType(source, R.id.etNote, "field 'etNote'", EditText.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddReminderExceptionActivity target = this.target;
    // A second call to unbind fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call hits the check above.
    this.target = null;

    target.llTop = null;
    target.ivBack = null;
    target.tvExceptionType = null;
    target.tvDate = null;
    target.tvTime = null;
    target.btOk = null;
    target.etNote = null;
    target.rvImg = null;
    target.ivIcon = null;
    target.tvDelete = null;

    // Each anonymous listener captures the activity, so removing them stops the views from holding
    // on to it.
    view7f0906f1.setOnClickListener(null);
    view7f0906f1 = null;
    view7f0906db.setOnClickListener(null);
    view7f0906db = null;
    view7f0907f2.setOnClickListener(null);
    view7f0907f2 = null;
    view7f0900b6.setOnClickListener(null);
    view7f0900b6 = null;
  }
}
