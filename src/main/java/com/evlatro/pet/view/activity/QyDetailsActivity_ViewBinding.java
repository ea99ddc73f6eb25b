/*
 * Connects a QyDetailsActivity to its layout. The constructor looks up each required view by id
 * and stores it in the activity's fields. It also routes clicks on the share icon, the tvGz text,
 * the tvComments view and the llStar layout to the activity's single onClick. Those four clicked
 * views are kept here so unbind can detach their listeners. unbind clears every bound field and
 * can succeed only once.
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

public class QyDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private QyDetailsActivity target;

  private View viewShare;

  private View viewGz;

  private View viewComments;

  private View viewStar;

  /**
   * Looks views up under the window's decor view, so the activity's content view must be set
   * before this runs, or the required lookups fail.
   */
  public QyDetailsActivity_ViewBinding(QyDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QyDetailsActivity_ViewBinding(final QyDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    // The share icon needs both a field and a click handler, so it is fetched as a plain View,
    // cast for the field, and then given a listener. A missing id makes the lookup fail at bind
    // time.
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    viewShare = view;
    // DebouncingOnClickListener ignores a click that arrives before the next frame after another,
    // so a double tap reaches onClick once. The activity tells sources apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGz, "field 'tvGz' and method 'onClick'");
    target.tvGz = Utils.castView(view, R.id.tvGz, "field 'tvGz'", TextView.class);
    viewGz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvCommentsCount = Utils.findRequiredViewAsType(source, R.id.tvCommentsCount, "field 'tvCommentsCount'", TextView.class);
    target.tvPetDes = Utils.findRequiredViewAsType(source, R.id.tvPetDes, "field 'tvPetDes'", TextView.class);
    target.rvComments = Utils.findRequiredViewAsType(source, R.id.rvComments, "field 'rvComments'", RecyclerView.class);
    target.tvCommentsCount01 = Utils.findRequiredViewAsType(source, R.id.tvCommentsCount01, "field 'tvCommentsCount01'", TextView.class);
    target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.tvStarCount, "field 'tvStarCount'", TextView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.ivStar, "field 'ivStar'", ImageView.class);
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.llLabel, "field 'llLabel'", LinearLayout.class);
    // tvComments and llStar have no field in the activity. Only their listeners are set, and the
    // views are kept here solely so unbind can remove those listeners.
    view = Utils.findRequiredView(source, R.id.tvComments, "method 'onClick'");
    viewComments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llStar, "method 'onClick'");
    viewStar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and cleared before the fields are nulled, so a repeated call
    // throws instead of running twice.
    QyDetailsActivity target = this.target;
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
    target.tvPetDes = null;
    target.rvComments = null;
    target.tvCommentsCount01 = null;
    target.tvStarCount = null;
    target.ivStar = null;
    target.llLabel = null;

    // Removing the listeners drops their captured reference to the activity, so a view that lives
    // longer does not keep the activity reachable.
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewGz.setOnClickListener(null);
    viewGz = null;
    viewComments.setOnClickListener(null);
    viewComments = null;
    viewStar.setOnClickListener(null);
    viewStar = null;
  }
}
