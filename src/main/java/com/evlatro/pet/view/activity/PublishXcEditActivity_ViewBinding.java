/*
 * Connects an activity to the views in its window by looking up each one by resource id, storing
 * seven of them into the activity's fields and routing clicks on three others to the activity's
 * single onClick handler. The constructor does all lookups and listener setup, and unbind reverses
 * it by clearing the fields and detaching the listeners. It must be called only once.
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

public class PublishXcEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and a null value is how unbind detects a second call.
   */
  private PublishXcEditActivity target;

  /**
   * The binding keeps its own reference to each click-only view so unbind can still reach it to
   * remove the listener.
   */
  private View rePetAddressView;

  private View reSelectPetView;

  private View tvPublishView;

  /**
   * The window's decor view is used as the lookup root, so every id is searched across the whole
   * activity layout.
   */
  public PublishXcEditActivity_ViewBinding(PublishXcEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishXcEditActivity_ViewBinding(final PublishXcEditActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw, and the quoted description is used
    // in the error message.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
    target.tvSelectPet = Utils.findRequiredViewAsType(source, R.id.tvSelectPet, "field 'tvSelectPet'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.tvPetAddress = Utils.findRequiredViewAsType(source, R.id.tvPetAddress, "field 'tvPetAddress'", TextView.class);
    target.etPetMoney = Utils.findRequiredViewAsType(source, R.id.etPetMoney, "field 'etPetMoney'", EditText.class);
    View view;
    // Views bound only for clicks are not stored on the activity, just kept in the binding's own
    // fields.
    view = Utils.findRequiredView(source, R.id.rePetAddress, "method 'onClick'");
    rePetAddressView = view;
    // All three listeners call the same target.onClick with the clicked view, so that method must
    // tell them apart, for example by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.reSelectPet, "method 'onClick'");
    reSelectPetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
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
    PublishXcEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets means any later unbind call fails at the null check
    // above.
    this.target = null;

    target.llTop = null;
    target.llBack = null;
    target.rvImg = null;
    target.tvSelectPet = null;
    target.etContent = null;
    target.tvPetAddress = null;
    target.etPetMoney = null;

    // Each anonymous listener captures target, so removing it drops the view's indirect reference
    // to the activity.
    rePetAddressView.setOnClickListener(null);
    rePetAddressView = null;
    reSelectPetView.setOnClickListener(null);
    reSelectPetView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
  }
}
