/*
 * Connects AddReminderActivity's annotated fields to the views in its layout and sends clicks on
 * five views to its onClick method. The constructor looks up each view by id and fails if a
 * required view is missing, casting it to the field's type. Each clickable view gets a debouncing
 * listener, and that view is kept so unbind can detach it. unbind clears the fields and listeners
 * and may run only once.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

public class AddReminderActivity_ViewBinding implements Unbinder {
  private AddReminderActivity target;

  private View btOkView;

  private View reStartTimeView;

  private View reTipTimeView;

  private View reReminderSelectView;

  private View reChongFuView;

  @UiThread
  public AddReminderActivity_ViewBinding(AddReminderActivity target) {
    // Uses the activity's decor view as the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddReminderActivity_ViewBinding(final AddReminderActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type fails binding immediately, with the quoted field
    // name in the message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tvTypeName, "field 'tvTypeName'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btOk, "field 'btOk' and method 'onClick'");
    target.btOk = Utils.castView(view, R.id.btOk, "field 'btOk'", BoldTextView.class);
    btOkView = view;
    // The debouncing listener passes the clicked view on, and onClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reStartTime, "field 'reStartTime' and method 'onClick'");
    target.reStartTime = Utils.castView(view, R.id.reStartTime, "field 'reStartTime'", RelativeLayout.class);
    reStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reTipTime, "field 'reTipTime' and method 'onClick'");
    target.reTipTime = Utils.castView(view, R.id.reTipTime, "field 'reTipTime'", RelativeLayout.class);
    reTipTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTipTime = Utils.findRequiredViewAsType(source, R.id.tvTipTime, "field 'tvTipTime'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.etNote, "field 'etNote'", EditText.class);
    view = Utils.findRequiredView(source, R.id.reReminderSelect, "field 'reReminderSelect' and method 'onClick'");
    target.reReminderSelect = Utils.castView(view, R.id.reReminderSelect, "field 'reReminderSelect'", RelativeLayout.class);
    reReminderSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvChongfu = Utils.findRequiredViewAsType(source, R.id.tvChongfu, "field 'tvChongfu'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tvPrompt, "field 'tvPrompt'", TextView.class);
    // reChongFu has no field in the activity; only its click handler is bound, so only the view
    // reference is kept.
    view = Utils.findRequiredView(source, R.id.reChongFu, "method 'onClick'");
    reChongFuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddReminderActivity target = this.target;
    // Calling unbind again after the target is cleared throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTypeName = null;
    target.llTop = null;
    target.ivBack = null;
    target.btOk = null;
    target.reStartTime = null;
    target.reTipTime = null;
    target.tvTipTime = null;
    target.tvStartTime = null;
    target.etNote = null;
    target.reReminderSelect = null;
    target.tvChongfu = null;
    target.tvDelete = null;
    target.tvPrompt = null;

    // Detaches the listeners so the views no longer refer to the activity through these callbacks.
    btOkView.setOnClickListener(null);
    btOkView = null;
    reStartTimeView.setOnClickListener(null);
    reStartTimeView = null;
    reTipTimeView.setOnClickListener(null);
    reTipTimeView = null;
    reReminderSelectView.setOnClickListener(null);
    reReminderSelectView = null;
    reChongFuView.setOnClickListener(null);
    reChongFuView = null;
  }
}
