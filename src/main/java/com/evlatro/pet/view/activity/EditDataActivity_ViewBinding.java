/*
 * Binds EditDataActivity's views. The constructor finds ten views by id in the given root and
 * assigns them to the activity's fields. It also gives the five row layouts a click listener that
 * forwards to the activity's onClick, which has to tell the rows apart by view id. unbind reverses
 * all of this and may run only once per binding. The row views are kept in this class's own fields
 * so their listeners can still be removed after the activity's fields are nulled.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class EditDataActivity_ViewBinding implements Unbinder {
  private EditDataActivity target;

  /**
   * Each ...ClickView field holds a row that carries a listener, kept here so unbind can detach
   * it.
   */
  private View reHeadClickView;

  private View reNickClickView;

  private View reSignClickView;

  private View reLabelClickView;

  private View reSexClickView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window. The
   * content view must already be set, or the required lookups below fail.
   */
  public EditDataActivity_ViewBinding(EditDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditDataActivity_ViewBinding(final EditDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this field and method if the id is
    // missing. castView throws if the view is not a RelativeLayout. Either way, a layout change
    // fails here at bind time rather than later as a null.
    view = Utils.findRequiredView(source, R.id.reHead, "field 'reHead' and method 'onClick'");
    target.reHead = Utils.castView(view, R.id.reHead, "field 'reHead'", RelativeLayout.class);
    reHeadClickView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.reNick, "field 'reNick' and method 'onClick'");
    target.reNick = Utils.castView(view, R.id.reNick, "field 'reNick'", RelativeLayout.class);
    reNickClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reSign, "field 'reSign' and method 'onClick'");
    target.reSign = Utils.castView(view, R.id.reSign, "field 'reSign'", RelativeLayout.class);
    reSignClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reLabel, "field 'reLabel' and method 'onClick'");
    target.reLabel = Utils.castView(view, R.id.reLabel, "field 'reLabel'", RelativeLayout.class);
    reLabelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reSex, "field 'reSex' and method 'onClick'");
    target.reSex = Utils.castView(view, R.id.reSex, "field 'reSex'", RelativeLayout.class);
    reSexClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
  }

  @Override
  public void unbind() {
    EditDataActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reHead = null;
    target.ivIcon = null;
    target.reNick = null;
    target.tvNick = null;
    target.reSign = null;
    target.tvSign = null;
    target.reLabel = null;
    target.tvLabel = null;
    target.reSex = null;
    target.tvSex = null;

    // The listeners capture target, so they are removed to stop the row views keeping the activity
    // reachable.
    reHeadClickView.setOnClickListener(null);
    reHeadClickView = null;
    reNickClickView.setOnClickListener(null);
    reNickClickView = null;
    reSignClickView.setOnClickListener(null);
    reSignClickView = null;
    reLabelClickView.setOnClickListener(null);
    reLabelClickView = null;
    reSexClickView.setOnClickListener(null);
    reSexClickView = null;
  }
}
