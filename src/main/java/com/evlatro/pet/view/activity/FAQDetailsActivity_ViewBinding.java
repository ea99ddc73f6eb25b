/*
 * Binds FAQDetailsActivity's detail screen. Twenty-five views are found by id and stored in the
 * activity's fields, and five views get debouncing click listeners that all call the activity's
 * onClick. ivShare and tvGz are both stored and clickable, while tvComments, llStar and llComments
 * only get a listener and are kept just in this class. unbind nulls every field, detaches the five
 * listeners and may run only once. Construct it after the content view is set.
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
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.google.android.material.appbar.AppBarLayout;

public class FAQDetailsActivity_ViewBinding implements Unbinder {
  private FAQDetailsActivity target;

  /**
   * The five ...ClickView fields hold the views that carry listeners, so unbind can detach them
   * even for views the activity has no field for.
   */
  private View ivShareClickView;

  private View tvGzClickView;

  private View tvCommentsClickView;

  private View llStarClickView;

  private View llCommentsClickView;

  /**
   * Uses the window's decor view as the search root for every id below.
   */
  public FAQDetailsActivity_ViewBinding(FAQDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FAQDetailsActivity_ViewBinding(final FAQDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws IllegalStateException naming the field when the id is
    // missing or the view is not the expected class. A layout edit that drops or retypes a view
    // therefore fails at bind time.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    // ivShare needs both a field and a listener, so it is fetched once as a plain View and then
    // cast, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGz, "field 'tvGz' and method 'onClick'");
    target.tvGz = Utils.castView(view, R.id.tvGz, "field 'tvGz'", TextView.class);
    tvGzClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvComments = Utils.findRequiredViewAsType(source, R.id.rvComments, "field 'rvComments'", RecyclerView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
    // btTitle must be the library's BoldTextView; a plain TextView with this id would fail the
    // cast.
    target.btTitle = Utils.findRequiredViewAsType(source, R.id.btTitle, "field 'btTitle'", BoldTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.rePet = Utils.findRequiredViewAsType(source, R.id.rePet, "field 'rePet'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.tvPetDes = Utils.findRequiredViewAsType(source, R.id.tvPetDes, "field 'tvPetDes'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.ivSex, "field 'ivSex'", ImageView.class);
    target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.tvStarCount, "field 'tvStarCount'", TextView.class);
    target.tvCommentsCount01 = Utils.findRequiredViewAsType(source, R.id.tvCommentsCount01, "field 'tvCommentsCount01'", TextView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.ivStar, "field 'ivStar'", ImageView.class);
    target.tvCommentsCount = Utils.findRequiredViewAsType(source, R.id.tvCommentsCount, "field 'tvCommentsCount'", TextView.class);
    // appBar is typed as the Material AppBarLayout, so the layout must use that class at this id.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.llLabel, "field 'llLabel'", LinearLayout.class);
    // The description names only the method because tvComments has no field in the activity.
    // Afterwards, the view is reachable only through tvCommentsClickView.
    view = Utils.findRequiredView(source, R.id.tvComments, "method 'onClick'");
    tvCommentsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llStar and llComments follow the same listener-only pattern, and onClick has to tell the
    // five sources apart by view id.
    view = Utils.findRequiredView(source, R.id.llStar, "method 'onClick'");
    llStarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llComments, "method 'onClick'");
    llCommentsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FAQDetailsActivity target = this.target;
    // Taking target into a local and nulling the field first makes a repeated unbind throw rather
    // than touch already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.llAddress = null;
    target.ivBack = null;
    target.ivHead = null;
    target.ivShare = null;
    target.tvUserName = null;
    target.tvAddress = null;
    target.tvGz = null;
    target.rvComments = null;
    target.ivIcon = null;
    target.rvImg = null;
    target.btTitle = null;
    target.tvContent = null;
    target.rePet = null;
    target.tvName = null;
    target.tvDay = null;
    target.tvPetDes = null;
    target.ivSex = null;
    target.tvStarCount = null;
    target.tvCommentsCount01 = null;
    target.ivStar = null;
    target.tvCommentsCount = null;
    target.appBar = null;
    target.tvTime = null;
    target.llLabel = null;

    // Each listener captures target, so removing it breaks the link from view to activity; the
    // ClickView fields are then nulled too.
    ivShareClickView.setOnClickListener(null);
    ivShareClickView = null;
    tvGzClickView.setOnClickListener(null);
    tvGzClickView = null;
    tvCommentsClickView.setOnClickListener(null);
    tvCommentsClickView = null;
    llStarClickView.setOnClickListener(null);
    llStarClickView = null;
    llCommentsClickView.setOnClickListener(null);
    llCommentsClickView = null;
  }
}
