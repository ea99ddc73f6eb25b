/*
 * Connects the video details screen's view fields to views found under a root view, and sends
 * clicks from four views to the activity's single onClick. The constructor does every lookup and
 * attaches the listeners. unbind undoes both: it nulls the fields and detaches the listeners. A
 * second unbind throws, so each binding instance may be released once.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.material.appbar.AppBarLayout;

public class DetailsVideoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value is what marks the binding as already cleared.
   */
  private DetailsVideoActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners; tvComments and llStar
   * have no field on the activity, so these references are the only way to reach them.
   */
  private View ivShareClickView;

  private View tvGzClickView;

  private View tvCommentsClickView;

  private View llStarClickView;

  /**
   * Looks views up under the window's decor view, so the activity's content view must already be
   * set when this runs.
   */
  public DetailsVideoActivity_ViewBinding(DetailsVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailsVideoActivity_ViewBinding(final DetailsVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so every id listed here must exist in the inflated layout.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    // The view is fetched once as a plain View so the same reference can be cast into the field,
    // kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareClickView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding. All four listeners
    // call the same onClick, so the activity must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGz, "field 'tvGz' and method 'onClick'");
    target.tvGz = Utils.castView(view, R.id.tvGz, "field 'tvGz'", TextView.class);
    tvGzClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.llHead, "field 'llHead'", LinearLayout.class);
    target.rvDetails = Utils.findRequiredViewAsType(source, R.id.rvDetails, "field 'rvDetails'", RecyclerView.class);
    target.plVideo = Utils.findRequiredViewAsType(source, R.id.plVideo, "field 'plVideo'", SimpleExoPlayerView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    target.tvCommentsCount = Utils.findRequiredViewAsType(source, R.id.tvCommentsCount, "field 'tvCommentsCount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.reVideo = Utils.findRequiredViewAsType(source, R.id.reVideo, "field 'reVideo'", RelativeLayout.class);
    target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.tvStarCount, "field 'tvStarCount'", TextView.class);
    target.tvCommentsCount01 = Utils.findRequiredViewAsType(source, R.id.tvCommentsCount01, "field 'tvCommentsCount01'", TextView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.ivStar, "field 'ivStar'", ImageView.class);
    target.tvPetType = Utils.findRequiredViewAsType(source, R.id.tvPetType, "field 'tvPetType'", TextView.class);
    // Only a click handler is bound for tvComments; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.tvComments, "method 'onClick'");
    tvCommentsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llStar, "method 'onClick'");
    llStarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the guard check the binding and clear it before the fields are nulled.
    DetailsVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.ivBack = null;
    target.ivHead = null;
    target.ivShare = null;
    target.tvUserName = null;
    target.tvGz = null;
    target.appBar = null;
    target.llHead = null;
    target.rvDetails = null;
    target.plVideo = null;
    target.tvDes = null;
    target.tvCommentsCount = null;
    target.tvTime = null;
    target.reVideo = null;
    target.tvStarCount = null;
    target.tvCommentsCount01 = null;
    target.ivStar = null;
    target.tvPetType = null;

    // Removing the listeners stops these views from keeping the anonymous listeners, and through
    // them the activity, reachable after unbind.
    ivShareClickView.setOnClickListener(null);
    ivShareClickView = null;
    tvGzClickView.setOnClickListener(null);
    tvGzClickView = null;
    tvCommentsClickView.setOnClickListener(null);
    tvCommentsClickView = null;
    llStarClickView.setOnClickListener(null);
    llStarClickView = null;
  }
}
