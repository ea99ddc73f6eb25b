/*
 * Connects SettingsActivity's layout to its fields and to its single onClick handler. Three rows
 * are stored in activity fields and also wired to onClick, and four more are only wired to
 * onClick. Every wired view is kept in a private field so unbind can detach its listener. unbind
 * clears the activity fields, removes every listener, and may run only once.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * These references exist only so unbind can remove the listener from the same views later.
   */
  private View feedbackView;
  private View outLoginView;
  private View accountView;
  private View moreSettingsView;
  private View privacyAgreementView;
  private View privacyView;
  private View setPayPwdView;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The decor view is the root searched for every id below.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and its message names both the field and the
    // method bound to this view.
    view = Utils.findRequiredView(source, R.id.tvFeedback, "field 'tvFeedback' and method 'onClick'");
    // castView then checks that the found view really is a TextView before storing it.
    target.tvFeedback = Utils.castView(view, R.id.tvFeedback, "field 'tvFeedback'", TextView.class);
    feedbackView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled. It
    // then forwards the clicked view to onClick, where the switch on its id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOutLogin, "field 'tvOutLogin' and method 'onClick'");
    target.tvOutLogin = Utils.castView(view, R.id.tvOutLogin, "field 'tvOutLogin'", TextView.class);
    outLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAccount, "field 'tvAccount' and method 'onClick'");
    target.tvAccount = Utils.castView(view, R.id.tvAccount, "field 'tvAccount'", TextView.class);
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This row has no field in the activity, so only its listener is bound.
    view = Utils.findRequiredView(source, R.id.tvMoreSettings, "method 'onClick'");
    moreSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyAgreement, "method 'onClick'");
    privacyAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetPayPwd, "method 'onClick'");
    setPayPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFeedback = null;
    target.tvOutLogin = null;
    target.tvAccount = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    outLoginView.setOnClickListener(null);
    outLoginView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    moreSettingsView.setOnClickListener(null);
    moreSettingsView = null;
    privacyAgreementView.setOnClickListener(null);
    privacyAgreementView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    setPayPwdView.setOnClickListener(null);
    setPayPwdView = null;
  }
}
