/*
 * Binds the select-image activity's views to its fields and routes clicks on four of them to the
 * activity's single onClick method. The one-argument constructor uses the activity's window as the
 * root; the two-argument one looks up views in any given root. unbind clears every field and
 * detaches the listeners, and it can run only once per binding.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

public class SelectImgActivity_ViewBinding implements Unbinder {
  private SelectImgActivity target;

  /**
   * Kept so unbind can still detach the listener after the activity's fields have been nulled.
   */
  private View tvNextView;

  private View btPhotoView;

  private View btPicturesView;

  private View btVideoView;

  @UiThread
  public SelectImgActivity_ViewBinding(SelectImgActivity target) {
    // The decor view covers the whole window, so the layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectImgActivity_ViewBinding(final SelectImgActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout or the view is not an ImageView, so a layout
    // change fails here at bind time.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap on Next reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four clickable views share this one handler, so the activity must tell them apart by
        // the clicked view's id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btPhoto, "field 'btPhoto' and method 'onClick'");
    target.btPhoto = Utils.castView(view, R.id.btPhoto, "field 'btPhoto'", BoldTextView.class);
    btPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btPictures, "field 'btPictures' and method 'onClick'");
    target.btPictures = Utils.castView(view, R.id.btPictures, "field 'btPictures'", BoldTextView.class);
    btPicturesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btVideo, "field 'btVideo' and method 'onClick'");
    target.btVideo = Utils.castView(view, R.id.btVideo, "field 'btVideo'", BoldTextView.class);
    btVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llHead = Utils.findRequiredViewAsType(source, R.id.llHead, "field 'llHead'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectImgActivity target = this.target;
    // A second call throws here, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvNext = null;
    target.btPhoto = null;
    target.btPictures = null;
    target.btVideo = null;
    target.llHead = null;

    // Each listener captures the activity, so removing them stops the views from keeping a
    // destroyed activity reachable.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    btPhotoView.setOnClickListener(null);
    btPhotoView = null;
    btPicturesView.setOnClickListener(null);
    btPicturesView = null;
    btVideoView.setOnClickListener(null);
    btVideoView = null;
  }
}
