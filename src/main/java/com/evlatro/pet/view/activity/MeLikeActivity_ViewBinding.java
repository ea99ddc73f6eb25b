/*
 * Binds MeLikeActivity's indicator and pager fields to the views with the matching ids, and nulls
 * them on unbind.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MeLikeActivity_ViewBinding implements Unbinder {
  private MeLikeActivity target;

  public MeLikeActivity_ViewBinding(MeLikeActivity target) {
    // Without an explicit root, the lookup searches the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MeLikeActivity_ViewBinding(MeLikeActivity target, View source) {
    this.target = target;

    // Throws, naming the field, when the id is missing under source or the found view has the
    // wrong type.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MeLikeActivity target = this.target;
    // Unbinding twice is rejected with an exception, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
  }
}
