/*
 * Binds views of a DetailsVideo2Activity's layout to the activity's fields, and sends clicks on
 * seven of those views to the activity's single onClick(View). The constructor looks up each view
 * by resource id under a root view. Butter Knife's Utils throws an exception naming the field when
 * a view is missing or has the wrong class. The views that get listeners are also stored in this
 * binding's own fields. unbind() uses them to detach the listeners after it nulls the activity's
 * fields. unbind() works once; a second call throws.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.evlatro.pet.view.weiget.expandable.ExpandableTextView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class DetailsVideo2Activity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind() sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private DetailsVideo2Activity target;

  /**
   * These views are kept here because five of them (llZan, ivShare, llComments, tvTry, tvComments)
   * have no field on the activity, so unbind() could not reach their listeners through target.
   */
  private View tvGzClick;
  private View tvRePlayClick;
  private View llZanClick;
  private View ivShareClick;
  private View llCommentsClick;
  private View tvTryClick;
  private View tvCommentsClick;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set;
   * otherwise every required lookup fails and throws.
   */
  public DetailsVideo2Activity_ViewBinding(DetailsVideo2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailsVideo2Activity_ViewBinding(final DetailsVideo2Activity target, View source) {
    this.target = target;

    View view;
    // Finds the id under source and casts it to the given class; the quoted text is used only in
    // the exception message when the lookup or cast fails.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", ProgressBar.class);
    target.ivStop = Utils.findRequiredViewAsType(source, R.id.ivStop, "field 'ivStop'", ImageView.class);
    target.plVideo = Utils.findRequiredViewAsType(source, R.id.plVideo, "field 'plVideo'", SimpleExoPlayerView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.llError, "field 'llError'", LinearLayout.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.ivUserIcon, "field 'ivUserIcon'", ImageView.class);
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.llLabel, "field 'llLabel'", LinearLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    // A view that is both a field and a click target is found once, then cast for the field, so
    // the field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.tvGz, "field 'tvGz' and method 'onClick'");
    target.tvGz = Utils.castView(view, R.id.tvGz, "field 'tvGz'", TextView.class);
    tvGzClick = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks on any debounced view until
    // a re-enable step it posts to the main thread has run, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same method, so the activity must tell the views apart by
        // the view it receives, for example by its id.
        target.onClick(p0);
      }
    });
    target.exDes = Utils.findRequiredViewAsType(source, R.id.exDes, "field 'exDes'", ExpandableTextView.class);
    target.btZanCount = Utils.findRequiredViewAsType(source, R.id.btZanCount, "field 'btZanCount'", BoldTextView.class);
    target.btCommentsCount = Utils.findRequiredViewAsType(source, R.id.btCommentsCount, "field 'btCommentsCount'", BoldTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.ivZan = Utils.findRequiredViewAsType(source, R.id.ivZan, "field 'ivZan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvRePlay, "field 'tvRePlay' and method 'onClick'");
    target.tvRePlay = Utils.castView(view, R.id.tvRePlay, "field 'tvRePlay'", TextView.class);
    tvRePlayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    // llZan is bound for clicks only; it has no activity field, so the message names just the
    // method.
    view = Utils.findRequiredView(source, R.id.llZan, "method 'onClick'");
    llZanClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'onClick'");
    ivShareClick = view;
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
    view = Utils.findRequiredView(source, R.id.tvTry, "method 'onClick'");
    tvTryClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvComments, "method 'onClick'");
    tvCommentsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetailsVideo2Activity target = this.target;
    // target is already null here only if unbind() has run before.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work so that the guard above rejects any later call.
    this.target = null;

    // Nulls the activity's view fields so it no longer holds the view tree; activity code that
    // reads these after unbind gets null.
    target.progressView = null;
    target.ivStop = null;
    target.plVideo = null;
    target.ivCover = null;
    target.llError = null;
    target.ivUserIcon = null;
    target.llLabel = null;
    target.tvUserName = null;
    target.tvTime = null;
    target.tvGz = null;
    target.exDes = null;
    target.btZanCount = null;
    target.btCommentsCount = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.scrollView = null;
    target.ivZan = null;
    target.tvRePlay = null;
    target.ivBack = null;
    target.llTop = null;

    // Each listener is removed because the anonymous listeners hold the activity through the
    // captured target parameter.
    tvGzClick.setOnClickListener(null);
    tvGzClick = null;
    tvRePlayClick.setOnClickListener(null);
    tvRePlayClick = null;
    llZanClick.setOnClickListener(null);
    llZanClick = null;
    ivShareClick.setOnClickListener(null);
    ivShareClick = null;
    llCommentsClick.setOnClickListener(null);
    llCommentsClick = null;
    tvTryClick.setOnClickListener(null);
    tvTryClick = null;
    tvCommentsClick.setOnClickListener(null);
    tvCommentsClick = null;
  }
}
