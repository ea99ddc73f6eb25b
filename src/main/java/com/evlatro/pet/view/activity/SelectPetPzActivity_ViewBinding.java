/*
 * Binds the breed-selection activity's header, back button, search box, search button, indicator
 * and pager to its fields. Every view is required, so a missing or mistyped id throws at bind
 * time. The one-argument constructor uses the window's decor view as the root, which means the
 * layout must already be set. unbind nulls all six fields and throws if it is called a second
 * time.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SelectPetPzActivity_ViewBinding implements Unbinder {
  private SelectPetPzActivity target;

  @UiThread
  public SelectPetPzActivity_ViewBinding(SelectPetPzActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPetPzActivity_ViewBinding(SelectPetPzActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view cannot be cast to the named type.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPetPzActivity target = this.target;
    // Guards against a second unbind, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.ivBack = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
