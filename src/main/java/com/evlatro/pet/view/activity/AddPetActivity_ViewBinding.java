/*
 * Connects AddPetActivity to its layout. The constructor looks up each view it needs by id under a
 * root view and assigns most of them to the activity's fields. Twelve of them get a listener that
 * forwards to the activity's one onClick(View), so that method must tell the clicked views apart.
 * rePetType, rePetPz and reWeight get a listener but no activity field. unbind runs once: it
 * clears the activity's fields and removes all twelve listeners, so the views stop holding
 * references to the activity.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

import com.cjj.commonlibrary.view.weigit.BoldTextView;

public class AddPetActivity_ViewBinding implements Unbinder {
  private AddPetActivity target;

  /**
   * There is one holder for each view given a listener. They exist only so unbind can reach those
   * views again, including the three that have no activity field.
   */
  private View tvDeleteClick;
  private View ivAddClick;
  private View tvManClick;
  private View tvWeManClick;
  private View reBirthdayClick;
  private View reHomeTimeClick;
  private View reYxClick;
  private View reSyClick;
  private View btOkClick;
  private View rePetTypeClick;
  private View rePetPzClick;
  private View reWeightClick;

  public AddPetActivity_ViewBinding(AddPetActivity target) {
    // Resolves views from the window's decor view, so it must run after the content view is set.
    // Before that, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because every anonymous listener below captures it and calls target.onClick on
   * each click.
   */
  public AddPetActivity_ViewBinding(final AddPetActivity target, View source) {
    this.target = target;

    // view is reused for each clickable view in a fixed order: find it, cast it into the activity
    // field, keep it in its holder, then attach the listener. Each cast depends on the lookup just
    // before it.
    View view;
    // Each required lookup throws IllegalStateException when the id is missing or the view's type
    // does not match, naming the quoted field in the message. A throw stops binding, leaving later
    // fields null and later listeners unset.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    tvDeleteClick = view;
    // The debouncing listener swallows a second click that lands before the main thread's next
    // turn, so a quick double tap reaches onClick once. The same listener type guards every click
    // target here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAdd, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    ivAddClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPetName = Utils.findRequiredViewAsType(source, R.id.etPetName, "field 'etPetName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvMan, "field 'tvMan' and method 'onClick'");
    target.tvMan = Utils.castView(view, R.id.tvMan, "field 'tvMan'", TextView.class);
    tvManClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWeMan, "field 'tvWeMan' and method 'onClick'");
    target.tvWeMan = Utils.castView(view, R.id.tvWeMan, "field 'tvWeMan'", TextView.class);
    tvWeManClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reBirthday, "field 'reBirthday' and method 'onClick'");
    // The activity declares these rows as RelativeLayout. castView fails if the layout changes any
    // of them to another view type.
    target.reBirthday = Utils.castView(view, R.id.reBirthday, "field 'reBirthday'", RelativeLayout.class);
    reBirthdayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reHomeTime, "field 'reHomeTime' and method 'onClick'");
    target.reHomeTime = Utils.castView(view, R.id.reHomeTime, "field 'reHomeTime'", RelativeLayout.class);
    reHomeTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reYx, "field 'reYx' and method 'onClick'");
    target.reYx = Utils.castView(view, R.id.reYx, "field 'reYx'", RelativeLayout.class);
    reYxClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reSy, "field 'reSy' and method 'onClick'");
    target.reSy = Utils.castView(view, R.id.reSy, "field 'reSy'", RelativeLayout.class);
    reSyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvSy and tvYx are bound for display only and get no listener of their own.
    target.tvSy = Utils.findRequiredViewAsType(source, R.id.tvSy, "field 'tvSy'", TextView.class);
    target.tvYx = Utils.findRequiredViewAsType(source, R.id.tvYx, "field 'tvYx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btOk, "field 'btOk' and method 'onClick'");
    target.btOk = Utils.castView(view, R.id.btOk, "field 'btOk'", BoldTextView.class);
    btOkClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivEditBg = Utils.findRequiredViewAsType(source, R.id.ivEditBg, "field 'ivEditBg'", ImageView.class);
    target.ivEditIcon = Utils.findRequiredViewAsType(source, R.id.ivEditIcon, "field 'ivEditIcon'", ImageView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    target.tvHomeTime = Utils.findRequiredViewAsType(source, R.id.tvHomeTime, "field 'tvHomeTime'", TextView.class);
    target.tvPetType = Utils.findRequiredViewAsType(source, R.id.tvPetType, "field 'tvPetType'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    target.tvPetPz = Utils.findRequiredViewAsType(source, R.id.tvPetPz, "field 'tvPetPz'", TextView.class);
    // Only a listener is bound here. Because the description names just the method, a missing id
    // is reported against onClick rather than a field.
    view = Utils.findRequiredView(source, R.id.rePetType, "method 'onClick'");
    rePetTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rePetPz, "method 'onClick'");
    rePetPzClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reWeight, "method 'onClick'");
    reWeightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddPetActivity target = this.target;
    // A second unbind throws here, before it reaches the holder fields. Without this, it would
    // fail with NullPointerException, because the first call set those fields to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's view references. Activity code that uses them
    // after unbind gets null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvDelete = null;
    target.llTop = null;
    target.ivAdd = null;
    target.etPetName = null;
    target.tvMan = null;
    target.tvWeMan = null;
    target.reBirthday = null;
    target.reHomeTime = null;
    target.reYx = null;
    target.reSy = null;
    target.tvSy = null;
    target.tvYx = null;
    target.btOk = null;
    target.ivEditBg = null;
    target.ivEditIcon = null;
    target.tvBirthday = null;
    target.tvHomeTime = null;
    target.tvPetType = null;
    target.tvWeight = null;
    target.tvPetPz = null;

    // Removing each listener also drops that listener's captured reference to the activity.
    tvDeleteClick.setOnClickListener(null);
    tvDeleteClick = null;
    ivAddClick.setOnClickListener(null);
    ivAddClick = null;
    tvManClick.setOnClickListener(null);
    tvManClick = null;
    tvWeManClick.setOnClickListener(null);
    tvWeManClick = null;
    reBirthdayClick.setOnClickListener(null);
    reBirthdayClick = null;
    reHomeTimeClick.setOnClickListener(null);
    reHomeTimeClick = null;
    reYxClick.setOnClickListener(null);
    reYxClick = null;
    reSyClick.setOnClickListener(null);
    reSyClick = null;
    btOkClick.setOnClickListener(null);
    btOkClick = null;
    rePetTypeClick.setOnClickListener(null);
    rePetTypeClick = null;
    rePetPzClick.setOnClickListener(null);
    rePetPzClick = null;
    reWeightClick.setOnClickListener(null);
    reWeightClick = null;
  }
}
