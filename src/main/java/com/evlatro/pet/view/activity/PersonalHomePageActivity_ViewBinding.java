/*
 * Connects the activity's annotated fields to views found by id under a root view and routes taps
 * on the follow button to the activity's onClick. unbind reverses this by nulling every field and
 * detaching the click listener, and it can run only once.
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
import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PersonalHomePageActivity_ViewBinding implements Unbinder {
  private PersonalHomePageActivity target;

  private View tvFollowView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  public PersonalHomePageActivity_ViewBinding(PersonalHomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalHomePageActivity_ViewBinding(final PersonalHomePageActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or, for typed lookups, if the view has another
    // class; the quoted text names the field in that error.
    target.llToolBar = Utils.findRequiredViewAsType(source, R.id.llToolBar, "field 'llToolBar'", LinearLayout.class);
    target.vPadding = Utils.findRequiredView(source, R.id.vPadding, "field 'vPadding'");
    target.addBar = Utils.findRequiredViewAsType(source, R.id.addBar, "field 'addBar'", AppBarLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.ivHeadBg = Utils.findRequiredViewAsType(source, R.id.ivHeadBg, "field 'ivHeadBg'", ImageView.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.ivUserHead, "field 'ivUserHead'", ImageView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvUserDes = Utils.findRequiredViewAsType(source, R.id.tvUserDes, "field 'tvUserDes'", TextView.class);
    target.tvGz = Utils.findRequiredViewAsType(source, R.id.tvGz, "field 'tvGz'", TextView.class);
    target.tvFs = Utils.findRequiredViewAsType(source, R.id.tvFs, "field 'tvFs'", TextView.class);
    target.tvHz = Utils.findRequiredViewAsType(source, R.id.tvHz, "field 'tvHz'", TextView.class);
    // The follow button is also kept in tvFollowView so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tvFollow, "field 'tvFollow' and method 'onClick'");
    target.tvFollow = Utils.castView(view, R.id.tvFollow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    // The debouncing listener drops a click that arrives right after another one, then forwards to
    // the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.llLabel, "field 'llLabel'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PersonalHomePageActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llToolBar = null;
    target.vPadding = null;
    target.addBar = null;
    target.ivBack = null;
    target.ivShare = null;
    target.ivHeadBg = null;
    target.ivUserHead = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.tvTitle = null;
    target.tvUserName = null;
    target.tvUserDes = null;
    target.tvGz = null;
    target.tvFs = null;
    target.tvHz = null;
    target.tvFollow = null;
    target.llLabel = null;

    // Detaching the listener stops the button from calling back into the activity after unbinding.
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
  }
}
