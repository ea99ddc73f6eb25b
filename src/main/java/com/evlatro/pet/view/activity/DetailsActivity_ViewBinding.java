/*
 * Connects DetailsActivity to its layout, including an AppBarLayout, a RecyclerView and a Banner.
 * The constructor finds each view by id under a root view and fills the activity's fields. Five
 * views get a listener that forwards to the single onClick(View), which must therefore branch on
 * the clicked view. tvComments, llStar and llComments are wired for clicks only and have no
 * activity field. ivStar, tvStarCount and both comment-count views are bound without listeners.
 * unbind may run once and undoes both the fields and the listeners.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;

public class DetailsActivity_ViewBinding implements Unbinder {
  private DetailsActivity target;

  /**
   * Kept only so unbind can reach these five views and remove their listeners.
   */
  private View tvGzClick;
  private View ivShareClick;
  private View tvCommentsClick;
  private View llStarClick;
  private View llCommentsClick;

  public DetailsActivity_ViewBinding(DetailsActivity target) {
    // Looks up views from the window's decor view, so the content view must already be set.
    // Otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public DetailsActivity_ViewBinding(final DetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is missing or the view has a
    // different type. The quoted text only names the field or method in that message, and binding
    // stops at the first throw.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvCommentsCount = Utils.findRequiredViewAsType(source, R.id.tvCommentsCount, "field 'tvCommentsCount'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    target.tvPetType = Utils.findRequiredViewAsType(source, R.id.tvPetType, "field 'tvPetType'", TextView.class);
    // view is reused: it is found, cast into the activity field, saved in its holder, then given a
    // listener. Each cast must follow the lookup it depends on.
    view = Utils.findRequiredView(source, R.id.tvGz, "field 'tvGz' and method 'onClick'");
    target.tvGz = Utils.castView(view, R.id.tvGz, "field 'tvGz'", TextView.class);
    tvGzClick = view;
    // The debouncing listener drops a second click that arrives before the main thread's next
    // turn, so a quick double tap on any of these views reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.rvDetails = Utils.findRequiredViewAsType(source, R.id.rvDetails, "field 'rvDetails'", RecyclerView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.ivStar, "field 'ivStar'", ImageView.class);
    target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.tvStarCount, "field 'tvStarCount'", TextView.class);
    target.tvCommentsCount01 = Utils.findRequiredViewAsType(source, R.id.tvCommentsCount01, "field 'tvCommentsCount01'", TextView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.llHead, "field 'llHead'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.llLabel, "field 'llLabel'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
    // The cast fails unless the view with this id is the Banner class imported above.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // Only a listener is bound here, with no field assigned. Because the description names just
    // the method, a missing id is reported against onClick.
    view = Utils.findRequiredView(source, R.id.tvComments, "method 'onClick'");
    tvCommentsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llStar, "method 'onClick'");
    llStarClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llComments, "method 'onClick'");
    llCommentsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetailsActivity target = this.target;
    // Throws on a second call before touching the holder fields, which the first call already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvCommentsCount = null;
    target.llTop = null;
    target.ivHead = null;
    target.tvUserName = null;
    target.tvDes = null;
    target.tvPetType = null;
    target.tvGz = null;
    target.tvTime = null;
    target.tvAddress = null;
    target.rvDetails = null;
    target.ivStar = null;
    target.tvStarCount = null;
    target.tvCommentsCount01 = null;
    target.appBar = null;
    target.llHead = null;
    target.ivShare = null;
    target.llLabel = null;
    target.llAddress = null;
    target.banner = null;

    // Removing the listeners drops each one's captured reference to the activity, so these views
    // no longer keep it reachable.
    tvGzClick.setOnClickListener(null);
    tvGzClick = null;
    ivShareClick.setOnClickListener(null);
    ivShareClick = null;
    tvCommentsClick.setOnClickListener(null);
    tvCommentsClick = null;
    llStarClick.setOnClickListener(null);
    llStarClick = null;
    llCommentsClick.setOnClickListener(null);
    llCommentsClick = null;
  }
}
