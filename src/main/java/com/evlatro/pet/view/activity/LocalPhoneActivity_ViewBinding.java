/*
 * Binds LocalPhoneActivity's views and clicks. The constructor looks up each view in a root view,
 * fills the activity's fields and, on every clickable view, attaches a listener that forwards to
 * the activity's onClick. unbind reverses all of this. The class keeps its own reference to each
 * clicked view, so listeners can be detached even from views that have no field in the activity.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

/**
 * One instance serves one binding; target becomes null after unbind, which marks it as used.
 */
public class LocalPhoneActivity_ViewBinding implements Unbinder {
  private LocalPhoneActivity target;

  private View llWeChatNewView;

  private View llQQNewView;

  private View tvCodeNewView;

  private View tvCodeView;

  private View ivWechatView;

  private View ivQQView;

  private View tvAgreementView;

  private View tvPrivacyView;

  /**
   * Uses the window's decor view as root, so ids are searched in the activity's whole view tree.
   */
  public LocalPhoneActivity_ViewBinding(LocalPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocalPhoneActivity_ViewBinding(final LocalPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the quoted field in the message.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.cbOk = Utils.findRequiredViewAsType(source, R.id.cbOk, "field 'cbOk'", CheckBox.class);
    target.llLoginNew = Utils.findRequiredViewAsType(source, R.id.llLoginNew, "field 'llLoginNew'", LinearLayout.class);
    target.llWeChatQQ = Utils.findRequiredViewAsType(source, R.id.llWeChatQQ, "field 'llWeChatQQ'", LinearLayout.class);
    // Views that are both fields and click targets are looked up once, cast for the field and kept
    // in a local reference for unbind.
    view = Utils.findRequiredView(source, R.id.llWeChatNew, "field 'llWeChatNew' and method 'onClick'");
    target.llWeChatNew = Utils.castView(view, R.id.llWeChatNew, "field 'llWeChatNew'", LinearLayout.class);
    llWeChatNewView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llQQNew, "field 'llQQNew' and method 'onClick'");
    target.llQQNew = Utils.castView(view, R.id.llQQNew, "field 'llQQNew'", LinearLayout.class);
    llQQNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCodeNew, "field 'tvCodeNew' and method 'onClick'");
    target.tvCodeNew = Utils.castView(view, R.id.tvCodeNew, "field 'tvCodeNew'", TextView.class);
    tvCodeNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tvNotice, "field 'tvNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCode, "field 'tvCode' and method 'onClick'");
    target.tvCode = Utils.castView(view, R.id.tvCode, "field 'tvCode'", TextView.class);
    tvCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivWechat, ivQQ, tvAgreement and tvPrivacy have no field in the activity and are kept here
    // only so unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.ivWechat, "method 'onClick'");
    ivWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivQQ, "method 'onClick'");
    ivQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "method 'onClick'");
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'onClick'");
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws because target is already null. Otherwise the activity fields are nulled
   * and each stored view loses its listener, so no listener still holds the activity.
   */
  @Override
  public void unbind() {
    LocalPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.cbOk = null;
    target.llLoginNew = null;
    target.llWeChatQQ = null;
    target.llWeChatNew = null;
    target.llQQNew = null;
    target.tvCodeNew = null;
    target.tvNotice = null;
    target.tvCode = null;

    llWeChatNewView.setOnClickListener(null);
    llWeChatNewView = null;
    llQQNewView.setOnClickListener(null);
    llQQNewView = null;
    tvCodeNewView.setOnClickListener(null);
    tvCodeNewView = null;
    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    ivWechatView.setOnClickListener(null);
    ivWechatView = null;
    ivQQView.setOnClickListener(null);
    ivQQView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
  }
}
