/*
 * Binds a FeedbackActivity's views to its fields. The constructor finds the two EditTexts, the
 * RecyclerView and the confirm TextView by id, and sends clicks on that TextView to the activity's
 * onClick through a debouncing listener. unbind undoes this once: it nulls the fields, removes the
 * listener, and throws if called again.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept here so unbind can still remove the click listener after target.tvOk has been set to
   * null.
   */
  private View tvOkView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The one-argument form searches the whole window decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.etJy = Utils.findRequiredViewAsType(source, R.id.etJy, "field 'etJy'", EditText.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    // findRequiredView throws if the id is missing, and the message names both the field and the
    // click method bound to it.
    view = Utils.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'onClick'");
    target.tvOk = Utils.castView(view, R.id.tvOk, "field 'tvOk'", TextView.class);
    tvOkView = view;
    // The debouncing listener ignores repeated clicks fired in quick succession, so a double tap
    // runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etJy = null;
    target.rvImg = null;
    target.etPhone = null;
    target.tvOk = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
