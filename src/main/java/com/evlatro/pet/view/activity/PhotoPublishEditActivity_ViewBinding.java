/*
 * Binds fourteen views of PhotoPublishEditActivity's layout to its fields, and hooks reWz, reTg,
 * reSelectPet and tvPublish to the activity's onClick(View) through debouncing listeners. The
 * constructor does every lookup under one root view; a missing view or a wrong class throws an
 * exception that names the field. unbind() nulls the activity's fields, then detaches the four
 * listeners through the views stored here. Calling unbind() a second time throws.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class PhotoPublishEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind(), which makes a second unbind fail.
   */
  private PhotoPublishEditActivity target;

  /**
   * The click views are kept here, so unbind() can remove their listeners without reading the
   * activity's fields. tvPublish has no activity field, so this is its only reference.
   */
  private View reWzClick;
  private View reTgClick;
  private View reSelectPetClick;
  private View tvPublishClick;

  public PhotoPublishEditActivity_ViewBinding(PhotoPublishEditActivity target) {
    // The decor view is the search root, so setContentView must have run before this constructor;
    // otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoPublishEditActivity_ViewBinding(final PhotoPublishEditActivity target, View source) {
    this.target = target;

    View view;
    // Looks up the id and casts it to the class; the quoted text only appears in the exception
    // when the view is absent or of another type.
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
    target.tvSelectPet = Utils.findRequiredViewAsType(source, R.id.tvSelectPet, "field 'tvSelectPet'", TextView.class);
    target.tvTg = Utils.findRequiredViewAsType(source, R.id.tvTg, "field 'tvTg'", TextView.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.ivLine, "field 'ivLine'", ImageView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.tvWz = Utils.findRequiredViewAsType(source, R.id.tvWz, "field 'tvWz'", TextView.class);
    target.tvCgx = Utils.findRequiredViewAsType(source, R.id.tvCgx, "field 'tvCgx'", TextView.class);
    // reWz is found once; the same instance is cast into the field and then given the listener.
    // The message names both the field and the method because either use needs the view.
    view = Utils.findRequiredView(source, R.id.reWz, "field 'reWz' and method 'onClick'");
    target.reWz = Utils.castView(view, R.id.reWz, "field 'reWz'", RelativeLayout.class);
    reWzClick = view;
    // The debouncing listener shares one enabled flag across debounced views and re-enables it
    // from a task posted to the main thread, so a rapid double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call one method, so the activity must branch on the passed view, for
        // example by its id.
        target.onClick(p0);
      }
    });
    target.ivLineTg = Utils.findRequiredViewAsType(source, R.id.ivLineTg, "field 'ivLineTg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.reTg, "field 'reTg' and method 'onClick'");
    target.reTg = Utils.castView(view, R.id.reTg, "field 'reTg'", RelativeLayout.class);
    reTgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reSelectPet, "field 'reSelectPet' and method 'onClick'");
    target.reSelectPet = Utils.castView(view, R.id.reSelectPet, "field 'reSelectPet'", RelativeLayout.class);
    reSelectPetClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvPublish is bound for clicks only, which is why no activity field is assigned here.
    view = Utils.findRequiredView(source, R.id.tvPublish, "method 'onClick'");
    tvPublishClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoPublishEditActivity target = this.target;
    // A null target means unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the activity outlive its views without holding them; activity
    // code that reads these fields afterwards sees null.
    target.rvImg = null;
    target.tvSelectPet = null;
    target.tvTg = null;
    target.llBack = null;
    target.llTop = null;
    target.etTitle = null;
    target.ivLine = null;
    target.etContent = null;
    target.tvWz = null;
    target.tvCgx = null;
    target.reWz = null;
    target.ivLineTg = null;
    target.reTg = null;
    target.reSelectPet = null;

    // Each listener captured the activity, so it is cleared before the stored view reference is
    // dropped.
    reWzClick.setOnClickListener(null);
    reWzClick = null;
    reTgClick.setOnClickListener(null);
    reTgClick = null;
    reSelectPetClick.setOnClickListener(null);
    reSelectPetClick = null;
    tvPublishClick.setOnClickListener(null);
    tvPublishClick = null;
  }
}
