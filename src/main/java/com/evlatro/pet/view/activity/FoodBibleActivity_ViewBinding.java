/*
 * Binds FoodBibleActivity's header views by id into its fields and sends taps on the title and the
 * share icon to the activity's onClick through debouncing listeners. unbind nulls every field and
 * removes both listeners, and it may be called only once.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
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

public class FoodBibleActivity_ViewBinding implements Unbinder {
  private FoodBibleActivity target;

  /**
   * The title and share views are held here so unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View tvTitleView;

  private View ivShareView;

  @UiThread
  public FoodBibleActivity_ViewBinding(FoodBibleActivity target) {
    // Searches the whole window decor view, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FoodBibleActivity_ViewBinding(final FoodBibleActivity target, View source) {
    this.target = target;

    View view;
    target.reHead = Utils.findRequiredViewAsType(source, R.id.reHead, "field 'reHead'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // The title is first found as a plain View, so the same instance gets both the field and the
    // click listener; a missing id throws.
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onClick'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The share icon goes through the same steps, and both listeners call the single onClick,
    // which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodBibleActivity target = this.target;
    // A null target means unbind already ran; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reHead = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivShare = null;
    target.llTop = null;

    // Removing both listeners drops the anonymous classes' references to the activity.
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
