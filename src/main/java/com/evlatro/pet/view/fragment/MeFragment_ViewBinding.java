/*
 * Binds the views of MeFragment's layout to the fragment's fields and sends taps on fifteen of
 * them to the fragment's single onClick method, then undoes all of it in unbind. The constructor
 * looks up each view by id in the given source view, casts it to the field's type where a field
 * exists, and installs a debouncing listener on each clickable view. The click views are kept in
 * this object's own fields so that unbind can detach their listeners later. The binding is
 * one-shot: after unbind it cannot be bound again or unbound a second time.
 */
package com.evlatro.pet.view.fragment;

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
import com.cjj.commonlibrary.view.weigit.BoldTextView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only while bound; unbind sets it to null and uses that null as its "already
   * cleared" guard.
   */
  private MeFragment target;

  /**
   * Each of these fields keeps a view that received a click listener, even where the same view is
   * also stored on the target, because unbind needs a reference to remove the listener after the
   * target's fields have been nulled.
   */
  private View ivIconClick;
  private View ivEditClick;
  private View tvSettingsClick;
  private View tvPublishClick;
  private View tvLikeClick;
  private View tvDraftBoxClick;
  private View tvFreeUseClick;
  private View tvContactUsClick;
  private View reInviteClick;
  private View btMePetClick;
  private View tvNoLoginTipClick;
  private View llGzClick;
  private View llFansClick;
  private View llJiFenClick;
  private View tvServerOrderClick;

  /**
   * Every lookup here is a required lookup, so a layout missing any of these ids, or holding one
   * with an incompatible view class, makes the constructor throw instead of leaving a field null.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // Finds the view and casts it in one call; the description string only appears in the
    // exception message when the lookup fails.
    target.llHead = Utils.findRequiredViewAsType(source, R.id.llHead, "field 'llHead'", LinearLayout.class);
    // Views that are both a field and a click target are found once with findRequiredView, then
    // cast separately, so the same instance ends up in the target field, in the matching click
    // field and under the listener.
    view = Utils.findRequiredView(source, R.id.ivIcon, "field 'ivIcon' and method 'onClick'");
    target.ivIcon = Utils.castView(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    ivIconClick = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap reaches the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener in this constructor forwards to the same target.onClick, so that method
        // has to tell the views apart by the clicked view's id.
        target.onClick(clicked);
      }
    });
    // Views bound only as fields, like this list, get no listener and need no cleanup beyond being
    // nulled in unbind.
    target.rvMe = Utils.findRequiredViewAsType(source, R.id.rvMe, "field 'rvMe'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'onClick'");
    target.ivEdit = Utils.castView(view, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    ivEditClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSettings, "field 'tvSettings' and method 'onClick'");
    target.tvSettings = Utils.castView(view, R.id.tvSettings, "field 'tvSettings'", TextView.class);
    tvSettingsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPublish, "field 'tvPublish' and method 'onClick'");
    target.tvPublish = Utils.castView(view, R.id.tvPublish, "field 'tvPublish'", TextView.class);
    tvPublishClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLike, "field 'tvLike' and method 'onClick'");
    target.tvLike = Utils.castView(view, R.id.tvLike, "field 'tvLike'", TextView.class);
    tvLikeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDraftBox, "field 'tvDraftBox' and method 'onClick'");
    target.tvDraftBox = Utils.castView(view, R.id.tvDraftBox, "field 'tvDraftBox'", TextView.class);
    tvDraftBoxClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFreeUse, "field 'tvFreeUse' and method 'onClick'");
    target.tvFreeUse = Utils.castView(view, R.id.tvFreeUse, "field 'tvFreeUse'", TextView.class);
    tvFreeUseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvContactUs, "field 'tvContactUs' and method 'onClick'");
    target.tvContactUs = Utils.castView(view, R.id.tvContactUs, "field 'tvContactUs'", TextView.class);
    tvContactUsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.reInvite, "field 'reInvite' and method 'onClick'");
    target.reInvite = Utils.castView(view, R.id.reInvite, "field 'reInvite'", RelativeLayout.class);
    reInviteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btMePet, "field 'btMePet' and method 'onClick'");
    target.btMePet = Utils.castView(view, R.id.btMePet, "field 'btMePet'", BoldTextView.class);
    btMePetClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // From here through llLabel, apart from tvNoLoginTip, the views are display-only fields with
    // no click handling.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
    target.btGz = Utils.findRequiredViewAsType(source, R.id.btGz, "field 'btGz'", BoldTextView.class);
    target.btFs = Utils.findRequiredViewAsType(source, R.id.btFs, "field 'btFs'", BoldTextView.class);
    target.btHz = Utils.findRequiredViewAsType(source, R.id.btHz, "field 'btHz'", BoldTextView.class);
    target.btJf = Utils.findRequiredViewAsType(source, R.id.btJf, "field 'btJf'", BoldTextView.class);
    view = Utils.findRequiredView(source, R.id.tvNoLoginTip, "field 'tvNoLoginTip' and method 'onClick'");
    target.tvNoLoginTip = Utils.castView(view, R.id.tvNoLoginTip, "field 'tvNoLoginTip'", TextView.class);
    tvNoLoginTipClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.llUserInfo, "field 'llUserInfo'", LinearLayout.class);
    target.rvEnter = Utils.findRequiredViewAsType(source, R.id.rvEnter, "field 'rvEnter'", RecyclerView.class);
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.llLabel, "field 'llLabel'", LinearLayout.class);
    // These four views are click targets only: no field on MeFragment receives them, so the click
    // field here is the only reference kept, and they can be reached from onClick only through the
    // view passed in.
    view = Utils.findRequiredView(source, R.id.llGz, "method 'onClick'");
    llGzClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFans, "method 'onClick'");
    llFansClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llJiFen, "method 'onClick'");
    llJiFenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvServerOrder, "method 'onClick'");
    tvServerOrderClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // Calling unbind a second time fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below so that the guard already holds if anything afterwards throws.
    this.target = null;

    // Nulling the fragment's view fields lets the old view hierarchy be released; code in
    // MeFragment that runs after unbind finds these fields null.
    target.llHead = null;
    target.ivIcon = null;
    target.rvMe = null;
    target.ivEdit = null;
    target.tvSettings = null;
    target.tvPublish = null;
    target.tvLike = null;
    target.tvDraftBox = null;
    target.tvFreeUse = null;
    target.tvContactUs = null;
    target.reInvite = null;
    target.btMePet = null;
    target.tvName = null;
    target.tvSign = null;
    target.btGz = null;
    target.btFs = null;
    target.btHz = null;
    target.btJf = null;
    target.tvNoLoginTip = null;
    target.llUserInfo = null;
    target.rvEnter = null;
    target.llLabel = null;

    // Removing each listener cuts the path from a view back to the fragment through the anonymous
    // listener, and nulling the click field then drops this object's own hold on the view.
    ivIconClick.setOnClickListener(null);
    ivIconClick = null;
    ivEditClick.setOnClickListener(null);
    ivEditClick = null;
    tvSettingsClick.setOnClickListener(null);
    tvSettingsClick = null;
    tvPublishClick.setOnClickListener(null);
    tvPublishClick = null;
    tvLikeClick.setOnClickListener(null);
    tvLikeClick = null;
    tvDraftBoxClick.setOnClickListener(null);
    tvDraftBoxClick = null;
    tvFreeUseClick.setOnClickListener(null);
    tvFreeUseClick = null;
    tvContactUsClick.setOnClickListener(null);
    tvContactUsClick = null;
    reInviteClick.setOnClickListener(null);
    reInviteClick = null;
    btMePetClick.setOnClickListener(null);
    btMePetClick = null;
    tvNoLoginTipClick.setOnClickListener(null);
    tvNoLoginTipClick = null;
    llGzClick.setOnClickListener(null);
    llGzClick = null;
    llFansClick.setOnClickListener(null);
    llFansClick = null;
    llJiFenClick.setOnClickListener(null);
    llJiFenClick = null;
    tvServerOrderClick.setOnClickListener(null);
    tvServerOrderClick = null;
  }
}
