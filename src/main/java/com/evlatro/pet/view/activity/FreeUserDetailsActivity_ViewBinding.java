/*
 * Connects a FreeUserDetailsActivity's views to its fields through Butter Knife's Unbinder
 * contract. The constructor looks up each view by id under a root view and assigns it, and unbind
 * clears those fields again. The btOk view also gets a click listener that forwards to the
 * activity's onClick. Unbind works only once after construction.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FreeUserDetailsActivity_ViewBinding implements Unbinder {
  private FreeUserDetailsActivity target;

  /**
   * Kept apart from target.btOk so that unbind can still remove the click listener after the
   * activity's field has been nulled.
   */
  private View btOkView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * layout.
   */
  public FreeUserDetailsActivity_ViewBinding(FreeUserDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FreeUserDetailsActivity_ViewBinding(final FreeUserDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // Looked up as a plain View first because the same view serves both the btOk field and the
    // click binding; castView then requires a BoldTextView.
    view = Utils.findRequiredView(source, R.id.btOk, "field 'btOk' and method 'onClick'");
    target.btOk = Utils.castView(view, R.id.btOk, "field 'btOk'", BoldTextView.class);
    btOkView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps does not run onClick
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rvDetails = Utils.findRequiredViewAsType(source, R.id.rvDetails, "field 'rvDetails'", RecyclerView.class);
    target.llToolBar = Utils.findRequiredViewAsType(source, R.id.llToolBar, "field 'llToolBar'", LinearLayout.class);
    target.llToolBar01 = Utils.findRequiredViewAsType(source, R.id.llToolBar01, "field 'llToolBar01'", LinearLayout.class);
    target.ivBack01 = Utils.findRequiredViewAsType(source, R.id.ivBack01, "field 'ivBack01'", ImageView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    FreeUserDetailsActivity target = this.target;
    // A second unbind finds target already null and fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.btOk = null;
    target.rvDetails = null;
    target.llToolBar = null;
    target.llToolBar01 = null;
    target.ivBack01 = null;
    target.magicIndicator = null;

    btOkView.setOnClickListener(null);
    btOkView = null;
  }
}
