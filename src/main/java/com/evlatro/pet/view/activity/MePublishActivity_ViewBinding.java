/*
 * Binds a MePublishActivity's magicIndicator and viewPager fields to views in its layout through
 * ButterKnife, and clears them again on unbind.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MePublishActivity_ViewBinding implements Unbinder {
  private MePublishActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  public MePublishActivity_ViewBinding(MePublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MePublishActivity_ViewBinding(MePublishActivity target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MePublishActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
  }
}
