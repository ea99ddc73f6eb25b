/*
 * Binds ApplyFreeUseActivity's fields to views found under a root view, which the one-argument
 * constructor takes from the window's decor view. Clicks on the city field and the confirm button
 * are routed to the activity's onClick through debounced listeners. unbind nulls the fields,
 * removes both listeners and throws if called twice.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class ApplyFreeUseActivity_ViewBinding implements Unbinder {
  private ApplyFreeUseActivity target;

  /**
   * Kept, along with the next field, only so unbind can remove the listeners.
   */
  private View view7f0906be;

  private View view7f0900b6;

  @UiThread
  public ApplyFreeUseActivity_ViewBinding(ApplyFreeUseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyFreeUseActivity_ViewBinding(final ApplyFreeUseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvChooseCity, "field 'tvChooseCity' and method 'onClick'");
    target.tvChooseCity = Utils.castView(view, R.id.tvChooseCity, "field 'tvChooseCity'", TextView.class);
    view7f0906be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.etReason, "field 'etReason'", EditText.class);
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.etRealName, "field 'etRealName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etDetailsAddress = Utils.findRequiredViewAsType(source, R.id.etDetailsAddress, "field 'etDetailsAddress'", EditText.class);
    // The confirm button has no field on the activity; only this reference is kept, for the
    // listener and for unbind.
    view = Utils.findRequiredView(source, R.id.btOk, "method 'onClick'");
    view7f0900b6 = view;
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
    ApplyFreeUseActivity target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChooseCity = null;
    target.tvContent = null;
    target.ivImg = null;
    target.etReason = null;
    target.etRealName = null;
    target.etPhone = null;
    target.etDetailsAddress = null;

    // The listeners capture the activity, so removing them stops the views from holding on to it.
    view7f0906be.setOnClickListener(null);
    view7f0906be = null;
    view7f0900b6.setOnClickListener(null);
    view7f0900b6 = null;
  }
}
