/*
 * Binds AreaFragment's views from its inflated layout onto the fragment's fields and sends clicks
 * on seventeen views to the fragment's single onClick(View). That onClick has to tell the views
 * apart by the View it receives. The constructor must be given the layout root as source once the
 * layout exists. unbind() undoes both halves: it clears every field the constructor set and
 * removes every listener it added. It may run only once per binding.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

import com.evlatro.pet.view.weiget.MainViewPagerIndicator;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class AreaFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is null after unbind(), and unbind() uses that null to detect a
   * second call.
   */
  private AreaFragment target;

  /**
   * Each of these View fields keeps one clickable view found in the constructor. They are read
   * only by unbind(), which needs them to remove the listeners. The fragment's own fields are
   * nulled separately.
   */
  private View tvCityClick;
  private View tvSearchClick;
  private View tvSignClick;
  private View rlMessageClick;
  private View llOnlineClick;
  private View llFoodBibleClick;
  private View llVirusCheckClick;
  private View llZeroCutClick;
  private View llFreeUseClick;
  private View llStoreClick;
  private View llScoreStoreClick;
  private View llPetRecordClick;
  private View llPetChooseClick;
  private View ivIconClick;
  private View llPetGClick;
  private View llPetMClick;
  private View llPetBusClick;

  /**
   * Each view is looked up by id under source. findRequiredView throws IllegalStateException with
   * the quoted description when the id is missing. castView throws when the view is not of the
   * given class. A layout that lacks any of these ids, or uses another widget type, therefore
   * fails here rather than with a NullPointerException later in the fragment.
   */
  public AreaFragment_ViewBinding(final AreaFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. The same reference is cast into the fragment's field, stored
    // for unbind() and given its listener.
    View view;
    // The description names both the field and the handler, so a missing id reports which of the
    // two could not be satisfied.
    view = Utils.findRequiredView(source, R.id.tvCity, "field 'tvCity' and method 'onClick'");
    target.tvCity = Utils.castView(view, R.id.tvCity, "field 'tvCity'", TextView.class);
    tvCityClick = view;
    // DebouncingOnClickListener ignores a click that arrives before the re-enable it posts to the
    // main thread after the previous click. A quick double tap therefore reaches onClick once. The
    // guard is shared by every such listener, so a tap on a different view in that short window is
    // dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the anonymous listener can reach the fragment. p0 is the tapped view,
        // and onClick uses it to tell which of the seventeen views was clicked.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    tvSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSign, "field 'tvSign' and method 'onClick'");
    target.tvSign = Utils.castView(view, R.id.tvSign, "field 'tvSign'", TextView.class);
    tvSignClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMessage, "field 'rlMessage' and method 'onClick'");
    target.rlMessage = Utils.castView(view, R.id.rlMessage, "field 'rlMessage'", RelativeLayout.class);
    rlMessageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that have no click handler are found and cast in one call, with the same failure on a
    // missing id or wrong type.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.viewPagerIndicator, "field 'viewPagerIndicator'", MainViewPagerIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.llHead, "field 'llHead'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llOnline, "field 'llOnline' and method 'onClick'");
    target.llOnline = Utils.castView(view, R.id.llOnline, "field 'llOnline'", LinearLayout.class);
    llOnlineClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFoodBible, "field 'llFoodBible' and method 'onClick'");
    target.llFoodBible = Utils.castView(view, R.id.llFoodBible, "field 'llFoodBible'", LinearLayout.class);
    llFoodBibleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llVirusCheck, "field 'llVirusCheck' and method 'onClick'");
    target.llVirusCheck = Utils.castView(view, R.id.llVirusCheck, "field 'llVirusCheck'", LinearLayout.class);
    llVirusCheckClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llZeroCut, "field 'llZeroCut' and method 'onClick'");
    target.llZeroCut = Utils.castView(view, R.id.llZeroCut, "field 'llZeroCut'", LinearLayout.class);
    llZeroCutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFreeUse, "field 'llFreeUse' and method 'onClick'");
    target.llFreeUse = Utils.castView(view, R.id.llFreeUse, "field 'llFreeUse'", LinearLayout.class);
    llFreeUseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llStore, "field 'llStore' and method 'onClick'");
    target.llStore = Utils.castView(view, R.id.llStore, "field 'llStore'", LinearLayout.class);
    llStoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llScoreStore, "field 'llScoreStore' and method 'onClick'");
    target.llScoreStore = Utils.castView(view, R.id.llScoreStore, "field 'llScoreStore'", LinearLayout.class);
    llScoreStoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPetRecord, "field 'llPetRecord' and method 'onClick'");
    target.llPetRecord = Utils.castView(view, R.id.llPetRecord, "field 'llPetRecord'", LinearLayout.class);
    llPetRecordClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPetChoose, "field 'llPetChoose' and method 'onClick'");
    target.llPetChoose = Utils.castView(view, R.id.llPetChoose, "field 'llPetChoose'", LinearLayout.class);
    llPetChooseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llEmptyPetInfo, llPetInfo and llPetItem are bound for display only; they get no listener and
    // have no entry among the click fields.
    target.llEmptyPetInfo = Utils.findRequiredViewAsType(source, R.id.llEmptyPetInfo, "field 'llEmptyPetInfo'", LinearLayout.class);
    target.llPetInfo = Utils.findRequiredViewAsType(source, R.id.llPetInfo, "field 'llPetInfo'", LinearLayout.class);
    target.llPetItem = Utils.findRequiredViewAsType(source, R.id.llPetItem, "field 'llPetItem'", LinearLayout.class);
    target.tvMsgNum = Utils.findRequiredViewAsType(source, R.id.tvMsgNum, "field 'tvMsgNum'", TextView.class);
    // Unlike the other click targets, this one is an ImageView, so castView checks for ImageView
    // here.
    view = Utils.findRequiredView(source, R.id.ivIcon, "field 'ivIcon' and method 'onClick'");
    target.ivIcon = Utils.castView(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    ivIconClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.hrScrollView = Utils.findRequiredViewAsType(source, R.id.hrScrollView, "field 'hrScrollView'", HorizontalScrollView.class);
    target.tvPetChoose = Utils.findRequiredViewAsType(source, R.id.tvPetChoose, "field 'tvPetChoose'", TextView.class);
    target.tvPetG = Utils.findRequiredViewAsType(source, R.id.tvPetG, "field 'tvPetG'", TextView.class);
    target.ivGIndicator = Utils.findRequiredViewAsType(source, R.id.ivGIndicator, "field 'ivGIndicator'", ImageView.class);
    target.tvPetM = Utils.findRequiredViewAsType(source, R.id.tvPetM, "field 'tvPetM'", TextView.class);
    target.ivMIndicator = Utils.findRequiredViewAsType(source, R.id.ivMIndicator, "field 'ivMIndicator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llPetG, "field 'llPetG' and method 'onClick'");
    target.llPetG = Utils.castView(view, R.id.llPetG, "field 'llPetG'", LinearLayout.class);
    llPetGClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPetM, "field 'llPetM' and method 'onClick'");
    target.llPetM = Utils.castView(view, R.id.llPetM, "field 'llPetM'", LinearLayout.class);
    llPetMClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // refreshLayout and rvPet are plain bindings; any listeners on them are set up by the
    // fragment, not here.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvPet = Utils.findRequiredViewAsType(source, R.id.rvPet, "field 'rvPet'", RecyclerView.class);
    // llPetBus has no field on the fragment. It is bound only for its click, so the description
    // names the method alone, and unbind() has nothing to null on the fragment for it, only its
    // listener.
    view = Utils.findRequiredView(source, R.id.llPetBus, "method 'onClick'");
    llPetBusClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before any clearing. A second unbind()
    // then throws at once instead of running part of the teardown again.
    AreaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every fragment field the constructor assigned, so the fragment keeps no references
    // into a layout that is being torn down. A field added to the constructor needs a matching
    // line here.
    target.tvCity = null;
    target.tvSearch = null;
    target.tvSign = null;
    target.rlMessage = null;
    target.appBar = null;
    target.viewPagerIndicator = null;
    target.viewPager = null;
    target.llHead = null;
    target.llOnline = null;
    target.llFoodBible = null;
    target.llVirusCheck = null;
    target.llZeroCut = null;
    target.llFreeUse = null;
    target.llStore = null;
    target.llScoreStore = null;
    target.llPetRecord = null;
    target.llPetChoose = null;
    target.llEmptyPetInfo = null;
    target.llPetInfo = null;
    target.llPetItem = null;
    target.tvMsgNum = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvDes = null;
    target.tvDay = null;
    target.banner = null;
    target.hrScrollView = null;
    target.tvPetChoose = null;
    target.tvPetG = null;
    target.ivGIndicator = null;
    target.tvPetM = null;
    target.ivMIndicator = null;
    target.llPetG = null;
    target.llPetM = null;
    target.refreshLayout = null;
    target.rvPet = null;

    // Each clicked view drops its listener before its reference is cleared. Otherwise a view that
    // outlives unbind() would still call onClick on the fragment through the captured target.
    // Every one of the seventeen stored views is non-null here, because the constructor either set
    // them all or threw.
    tvCityClick.setOnClickListener(null);
    tvCityClick = null;
    tvSearchClick.setOnClickListener(null);
    tvSearchClick = null;
    tvSignClick.setOnClickListener(null);
    tvSignClick = null;
    rlMessageClick.setOnClickListener(null);
    rlMessageClick = null;
    llOnlineClick.setOnClickListener(null);
    llOnlineClick = null;
    llFoodBibleClick.setOnClickListener(null);
    llFoodBibleClick = null;
    llVirusCheckClick.setOnClickListener(null);
    llVirusCheckClick = null;
    llZeroCutClick.setOnClickListener(null);
    llZeroCutClick = null;
    llFreeUseClick.setOnClickListener(null);
    llFreeUseClick = null;
    llStoreClick.setOnClickListener(null);
    llStoreClick = null;
    llScoreStoreClick.setOnClickListener(null);
    llScoreStoreClick = null;
    llPetRecordClick.setOnClickListener(null);
    llPetRecordClick = null;
    llPetChooseClick.setOnClickListener(null);
    llPetChooseClick = null;
    ivIconClick.setOnClickListener(null);
    ivIconClick = null;
    llPetGClick.setOnClickListener(null);
    llPetGClick = null;
    llPetMClick.setOnClickListener(null);
    llPetMClick = null;
    llPetBusClick.setOnClickListener(null);
    llPetBusClick = null;
  }
}
