/*
 * Binds VideoPlayerDetailsActivity's views with ButterKnife. The constructor finds each view under
 * the source root, assigns it to the activity's fields, and routes taps on tvRePlay and tvTry to
 * target.onClick through debouncing listeners. unbind reverses this exactly once by clearing the
 * fields and detaching those two listeners.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class VideoPlayerDetailsActivity_ViewBinding implements Unbinder {
  private VideoPlayerDetailsActivity target;

  /**
   * Kept, along with tvTryView, only so unbind can remove the listeners it attached.
   */
  private View tvRePlayView;

  private View tvTryView;

  /**
   * Uses the window's decor view as the lookup root, so the layout must already be inflated.
   */
  public VideoPlayerDetailsActivity_ViewBinding(VideoPlayerDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayerDetailsActivity_ViewBinding(final VideoPlayerDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.plVideo = Utils.findRequiredViewAsType(source, R.id.plVideo, "field 'plVideo'", SimpleExoPlayerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", ProgressBar.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.llError, "field 'llError'", LinearLayout.class);
    // The lookup throws if the id is absent, naming both the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.tvRePlay, "field 'tvRePlay' and method 'onClick'");
    target.tvRePlay = Utils.castView(view, R.id.tvRePlay, "field 'tvRePlay'", TextView.class);
    tvRePlayView = view;
    // The debouncing listener drops rapid repeat taps before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTry, "field 'tvTry' and method 'onClick'");
    target.tvTry = Utils.castView(view, R.id.tvTry, "field 'tvTry'", TextView.class);
    tvTryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivStop = Utils.findRequiredViewAsType(source, R.id.ivStop, "field 'ivStop'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoPlayerDetailsActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plVideo = null;
    target.ivBack = null;
    target.progressView = null;
    target.llError = null;
    target.tvRePlay = null;
    target.tvTry = null;
    target.ivStop = null;

    // The listeners are detached so the views no longer hold references back to the activity.
    tvRePlayView.setOnClickListener(null);
    tvRePlayView = null;
    tvTryView.setOnClickListener(null);
    tvTryView = null;
  }
}
