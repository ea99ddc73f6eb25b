/*
 * Binds MeFreeUseActivity's two view fields to the matching views in its layout, and nulls them
 * again on unbind.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MeFreeUseActivity_ViewBinding implements Unbinder {
  private MeFreeUseActivity target;

  public MeFreeUseActivity_ViewBinding(MeFreeUseActivity target) {
    // When no root is given, views are looked up under the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MeFreeUseActivity_ViewBinding(MeFreeUseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from source or the view
    // is of another type.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MeFreeUseActivity target = this.target;
    // A second unbind throws, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
  }
}
