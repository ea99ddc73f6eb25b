/*
 * Fills MeDraftBoxActivity's magicIndicator and viewPager from the window's views and clears them
 * on unbind. A missing or mistyped view makes the constructor throw, and a second unbind throws
 * because target is already null. After unbind, setTvTitle returns early because magicIndicator is
 * null.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MeDraftBoxActivity_ViewBinding implements Unbinder {
  private MeDraftBoxActivity target;

  public MeDraftBoxActivity_ViewBinding(MeDraftBoxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeDraftBoxActivity_ViewBinding(MeDraftBoxActivity target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MeDraftBoxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
  }
}
