/*
 * Binds XcDetailsActivity's views with ButterKnife. The constructor looks up each required view
 * under the source root, assigns it to the activity's field, and wires four views to
 * target.onClick through debouncing listeners. Two of them, tvComments and llStar, get a listener
 * but no field. unbind clears every field, detaches the four listeners, and can run only once.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class XcDetailsActivity_ViewBinding implements Unbinder {
  private XcDetailsActivity target;

  /**
   * This and the next three view fields exist only so unbind can remove the click listeners it
   * attached.
   */
  private View ivShareView;

  private View tvGzView;

  private View tvCommentsView;

  private View llStarView;

  /**
   * Looks views up from the decor view, so this must run after the activity's layout is set.
   */
  public XcDetailsActivity_ViewBinding(XcDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public XcDetailsActivity_ViewBinding(final XcDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    // The lookup fails with a message naming the field and the onClick method if ivShare is
    // missing.
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    // Debouncing drops rapid repeat taps, so a fast double tap on share reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGz, "field 'tvGz' and method 'onClick'");
    target.tvGz = Utils.castView(view, R.id.tvGz, "field 'tvGz'", TextView.class);
    tvGzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvCommentsCount = Utils.findRequiredViewAsType(source, R.id.tvCommentsCount, "field 'tvCommentsCount'", TextView.class);
    target.rvComments = Utils.findRequiredViewAsType(source, R.id.rvComments, "field 'rvComments'", RecyclerView.class);
    target.tvCommentsCount01 = Utils.findRequiredViewAsType(source, R.id.tvCommentsCount01, "field 'tvCommentsCount01'", TextView.class);
    target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.tvStarCount, "field 'tvStarCount'", TextView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.ivStar, "field 'ivStar'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.llMoney = Utils.findRequiredViewAsType(source, R.id.llMoney, "field 'llMoney'", LinearLayout.class);
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.llLabel, "field 'llLabel'", LinearLayout.class);
    // tvComments is bound only for its click handler; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tvComments, "method 'onClick'");
    tvCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llStar is likewise click-only, while its children tvStarCount and ivStar are bound as fields
    // above.
    view = Utils.findRequiredView(source, R.id.llStar, "method 'onClick'");
    llStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    XcDetailsActivity target = this.target;
    // target marks whether binding is live; clearing it first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.ivBack = null;
    target.ivHead = null;
    target.ivShare = null;
    target.tvUserName = null;
    target.tvGz = null;
    target.tvContent = null;
    target.rvImg = null;
    target.tvTime = null;
    target.tvCommentsCount = null;
    target.rvComments = null;
    target.tvCommentsCount01 = null;
    target.tvStarCount = null;
    target.ivStar = null;
    target.tvAddress = null;
    target.tvMoney = null;
    target.llMoney = null;
    target.llLabel = null;

    // Removing the listeners drops the references from the views to the activity.
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    tvGzView.setOnClickListener(null);
    tvGzView = null;
    tvCommentsView.setOnClickListener(null);
    tvCommentsView = null;
    llStarView.setOnClickListener(null);
    llStarView = null;
  }
}
