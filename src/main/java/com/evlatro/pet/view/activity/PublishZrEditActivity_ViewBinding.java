/*
 * Connects an activity's fields to the views in its window by resource id and routes clicks on
 * eleven views to the activity's single onClick handler. Eight of those views are also stored on
 * the activity, so they are looked up once and then both cast into a field and given a listener.
 * The constructor performs every lookup, and unbind clears both the activity fields and the
 * listeners. Unbind may run only once, because a second call throws.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class PublishZrEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs, and null afterwards marks the bindings as already cleared.
   */
  private PublishZrEditActivity target;

  /**
   * Refers to the same view as target.tvMan. It is kept here so unbind can still remove the
   * listener after the activity field has been nulled.
   */
  private View tvManView;

  private View tvWeManView;

  private View tvQCView;

  private View tvNoQCView;

  private View tvYMView;

  private View tvNoYMView;

  private View tvJYView;

  private View tvNoJYView;

  /**
   * The remaining three view fields are click-only and have no matching field on the activity.
   */
  private View reSelectPetView;

  private View rePetAgeView;

  private View tvPublishView;

  /**
   * Uses the activity's decor view as the root, so the ids below are looked up across the whole
   * window layout.
   */
  public PublishZrEditActivity_ViewBinding(PublishZrEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishZrEditActivity_ViewBinding(final PublishZrEditActivity target, View source) {
    this.target = target;

    // A missing id or a mismatched class throws, and the quoted description names the field in the
    // error message.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
    target.tvSelectPet = Utils.findRequiredViewAsType(source, R.id.tvSelectPet, "field 'tvSelectPet'", TextView.class);
    View view;
    // The view is looked up untyped first because it serves two bindings, and the description
    // names both the field and the method so an error message covers each use.
    view = Utils.findRequiredView(source, R.id.tvMan, "field 'tvMan' and method 'onClick'");
    // castView checks the type against TextView and throws if the layout holds a different view
    // class under this id.
    target.tvMan = Utils.castView(view, R.id.tvMan, "field 'tvMan'", TextView.class);
    tvManView = view;
    // Every listener here forwards to the same target.onClick, so the activity must branch on the
    // clicked view to know which option was chosen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWeMan, "field 'tvWeMan' and method 'onClick'");
    target.tvWeMan = Utils.castView(view, R.id.tvWeMan, "field 'tvWeMan'", TextView.class);
    tvWeManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These two are field-only bindings with no click handling, which is why they use the typed
    // lookup directly.
    target.tvPetAge = Utils.findRequiredViewAsType(source, R.id.tvPetAge, "field 'tvPetAge'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    // The QC, YM and JY views come in pairs with a no-variant, and every one of them gets the same
    // field-plus-click treatment as tvMan.
    view = Utils.findRequiredView(source, R.id.tvQC, "field 'tvQC' and method 'onClick'");
    target.tvQC = Utils.castView(view, R.id.tvQC, "field 'tvQC'", TextView.class);
    tvQCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNoQC, "field 'tvNoQC' and method 'onClick'");
    target.tvNoQC = Utils.castView(view, R.id.tvNoQC, "field 'tvNoQC'", TextView.class);
    tvNoQCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvYM, "field 'tvYM' and method 'onClick'");
    target.tvYM = Utils.castView(view, R.id.tvYM, "field 'tvYM'", TextView.class);
    tvYMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNoYM, "field 'tvNoYM' and method 'onClick'");
    target.tvNoYM = Utils.castView(view, R.id.tvNoYM, "field 'tvNoYM'", TextView.class);
    tvNoYMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvJY, "field 'tvJY' and method 'onClick'");
    target.tvJY = Utils.castView(view, R.id.tvJY, "field 'tvJY'", TextView.class);
    tvJYView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNoJY, "field 'tvNoJY' and method 'onClick'");
    target.tvNoJY = Utils.castView(view, R.id.tvNoJY, "field 'tvNoJY'", TextView.class);
    tvNoJYView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Click-only views are looked up without a cast because nothing on the activity stores them.
    view = Utils.findRequiredView(source, R.id.reSelectPet, "method 'onClick'");
    reSelectPetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rePetAge, "method 'onClick'");
    rePetAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The publish view is also click-only, so its clicks land in the same onClick handler as all
    // the selection views above.
    view = Utils.findRequiredView(source, R.id.tvPublish, "method 'onClick'");
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PublishZrEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first guarantees that a repeated unbind fails at the check above
    // instead of running twice.
    this.target = null;

    // Nulling every field the constructor assigned means the activity keeps no view references
    // once it is unbound.
    target.llTop = null;
    target.llBack = null;
    target.rvImg = null;
    target.tvSelectPet = null;
    target.tvMan = null;
    target.tvWeMan = null;
    target.tvPetAge = null;
    target.etContent = null;
    target.tvQC = null;
    target.tvNoQC = null;
    target.tvYM = null;
    target.tvNoYM = null;
    target.tvJY = null;
    target.tvNoJY = null;

    // The anonymous listeners capture target, so each one is removed to break the view's indirect
    // reference to the activity, and then the binding's own reference is dropped.
    tvManView.setOnClickListener(null);
    tvManView = null;
    tvWeManView.setOnClickListener(null);
    tvWeManView = null;
    tvQCView.setOnClickListener(null);
    tvQCView = null;
    tvNoQCView.setOnClickListener(null);
    tvNoQCView = null;
    tvYMView.setOnClickListener(null);
    tvYMView = null;
    tvNoYMView.setOnClickListener(null);
    tvNoYMView = null;
    tvJYView.setOnClickListener(null);
    tvJYView = null;
    tvNoJYView.setOnClickListener(null);
    tvNoJYView = null;
    reSelectPetView.setOnClickListener(null);
    reSelectPetView = null;
    rePetAgeView.setOnClickListener(null);
    rePetAgeView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
  }
}
