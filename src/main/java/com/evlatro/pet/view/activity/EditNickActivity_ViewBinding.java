/*
 * Binds EditNickActivity's etNick and tvOk from the window and forwards tvOk clicks through a
 * debouncing listener to the activity's onClick. unbind nulls both fields and detaches the
 * listener, and may run only once.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class EditNickActivity_ViewBinding implements Unbinder {
  private EditNickActivity target;

  private View tvOkClickView;

  public EditNickActivity_ViewBinding(EditNickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditNickActivity_ViewBinding(final EditNickActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has the wrong type.
    target.etNick = Utils.findRequiredViewAsType(source, R.id.etNick, "field 'etNick'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'onClick'");
    target.tvOk = Utils.castView(view, R.id.tvOk, "field 'tvOk'", TextView.class);
    tvOkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditNickActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNick = null;
    target.tvOk = null;

    // Detaching matters because the listener captures the activity.
    tvOkClickView.setOnClickListener(null);
    tvOkClickView = null;
  }
}
