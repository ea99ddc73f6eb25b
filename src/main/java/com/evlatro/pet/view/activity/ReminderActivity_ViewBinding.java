/*
 * Connects a ReminderActivity to its layout. The constructor fills the activity's six view fields
 * by id and sends clicks on the add icon to the activity's onClick. unbind clears those fields and
 * detaches the listener, and it can succeed only once.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ReminderActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind nulls it, which makes a second unbind call throw.
   */
  private ReminderActivity target;

  private View viewIvAdd;

  /**
   * Looks views up under the window's decor view, so the content view must already be set.
   */
  public ReminderActivity_ViewBinding(ReminderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReminderActivity_ViewBinding(final ReminderActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The add icon is both a field and a click source, so it is fetched once, cast for the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.ivAdd, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReminderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llTop = null;
    target.ivBack = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.ivAdd = null;

    // Detaching the listener drops its captured reference to the activity.
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
  }
}
