/*
 * Fills ImgDisplayActivity's viewPager and indicator fields from views found by id under a root
 * view, by default the window's decor view, and nulls them on unbind. Missing or mistyped views
 * make the constructor throw, and calling unbind twice throws because target is cleared on the
 * first call.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.weigit.UIndicator;

public class ImgDisplayActivity_ViewBinding implements Unbinder {
  private ImgDisplayActivity target;

  public ImgDisplayActivity_ViewBinding(ImgDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImgDisplayActivity_ViewBinding(ImgDisplayActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", UIndicator.class);
  }

  @Override
  public void unbind() {
    ImgDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
  }
}
