/*
 * Connects AccountBookActivity's annotated fields to views found in the layout and routes clicks
 * on llTitle, tvZc and tvSr to its onClick. The constructor looks up each required view, casts it
 * to the field's type, and keeps the three clickable views so unbind can detach their listeners.
 * unbind nulls every field and listener and can run only once.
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

public class AccountBookActivity_ViewBinding implements Unbinder {
  private AccountBookActivity target;

  private View view7f0903c6;

  private View view7f09082a;

  private View view7f0907df;

  public AccountBookActivity_ViewBinding(AccountBookActivity target) {
    // With no explicit root, the activity's decor view is searched, so the content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AccountBookActivity_ViewBinding(final AccountBookActivity target, View source) {
    this.target = target;

    View view;
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tvTotalMoney, "field 'tvTotalMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llTitle, "field 'llTitle' and method 'onClick'");
    target.llTitle = Utils.castView(view, R.id.llTitle, "field 'llTitle'", LinearLayout.class);
    // Kept so unbind can remove the listener from this exact view; tvZc and tvSr get the same
    // treatment below.
    view7f0903c6 = view;
    // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives before the
    // previous one is handled, then forwards to the activity's single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvZc, "field 'tvZc' and method 'onClick'");
    target.tvZc = Utils.castView(view, R.id.tvZc, "field 'tvZc'", TextView.class);
    view7f09082a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSr, "field 'tvSr' and method 'onClick'");
    target.tvSr = Utils.castView(view, R.id.tvSr, "field 'tvSr'", TextView.class);
    view7f0907df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPayTypeDes = Utils.findRequiredViewAsType(source, R.id.tvPayTypeDes, "field 'tvPayTypeDes'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountBookActivity target = this.target;
    // A second unbind throws rather than doing nothing, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.tvTotalMoney = null;
    target.llTitle = null;
    target.tvZc = null;
    target.tvSr = null;
    target.tvPayTypeDes = null;

    // Removing the listeners stops these views from keeping references that lead back to the
    // activity.
    view7f0903c6.setOnClickListener(null);
    view7f0903c6 = null;
    view7f09082a.setOnClickListener(null);
    view7f09082a = null;
    view7f0907df.setOnClickListener(null);
    view7f0907df = null;
  }
}
