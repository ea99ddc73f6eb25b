/*
 * Binds EditSignActivity's etSign and tvOk and routes tvOk clicks through a debouncing listener to
 * the activity's onClick. unbind reverses this and throws if called a second time.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class EditSignActivity_ViewBinding implements Unbinder {
  private EditSignActivity target;

  private View tvOkClickView;

  /**
   * Searches the whole window's decor view, so the content view must already be set.
   */
  public EditSignActivity_ViewBinding(EditSignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditSignActivity_ViewBinding(final EditSignActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw with the quoted description if the id is absent or the type differs.
    target.etSign = Utils.findRequiredViewAsType(source, R.id.etSign, "field 'etSign'", EditText.class);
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
    EditSignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSign = null;
    target.tvOk = null;

    // The listener holds the activity, so it is removed along with the stored view.
    tvOkClickView.setOnClickListener(null);
    tvOkClickView = null;
  }
}
