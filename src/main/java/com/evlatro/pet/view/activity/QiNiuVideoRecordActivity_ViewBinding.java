/*
 * Binds the layout's views into QiNiuVideoRecordActivity's fields and sends clicks on the delete,
 * finish, camera-switch and back views to its onClick(View), in the form ButterKnife generates for
 * @BindView and @OnClick. The constructor must run after the layout is set, because every lookup
 * is required and fails when its view is missing. unbind clears the fields and detaches the
 * listeners again.
 */
package com.evlatro.pet.view.activity;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.evlatro.pet.view.weiget.video.RecordView;
import com.evlatro.pet.view.weiget.video.SectionProgressBar;

public class QiNiuVideoRecordActivity_ViewBinding implements Unbinder {
  private QiNiuVideoRecordActivity target;

  /**
   * Kept only so that unbind can remove the click listeners these views were given.
   */
  private View deleteBtnView;
  private View finishBtnView;
  private View switchBtnView;
  private View backBtnView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public QiNiuVideoRecordActivity_ViewBinding(QiNiuVideoRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QiNiuVideoRecordActivity_ViewBinding(final QiNiuVideoRecordActivity target, View source) {
    this.target = target;

    View view;
    target.mSectionProgressBar = Utils.findRequiredViewAsType(source, R.id.lineProgressView, "field 'mSectionProgressBar'", SectionProgressBar.class);
    target.recordView = Utils.findRequiredViewAsType(source, R.id.recordView, "field 'recordView'", RecordView.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", GLSurfaceView.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'mDeleteBtn' and method 'onClick'");
    target.mDeleteBtn = Utils.castView(view, R.id.ivDelete, "field 'mDeleteBtn'", ImageView.class);
    deleteBtnView = view;
    // DebouncingOnClickListener lets only the first of several clicks arriving in quick succession
    // through to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgFinish, "field 'imgFinish' and method 'onClick'");
    target.imgFinish = Utils.castView(view, R.id.imgFinish, "field 'imgFinish'", ImageView.class);
    finishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivQh, "field 'ivQh' and method 'onClick'");
    target.ivQh = Utils.castView(view, R.id.ivQh, "field 'ivQh'", ImageView.class);
    switchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    // The back view has no field; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QiNiuVideoRecordActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSectionProgressBar = null;
    target.recordView = null;
    target.mPreview = null;
    target.mDeleteBtn = null;
    target.imgFinish = null;
    target.ivQh = null;
    target.tvTip = null;

    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
    switchBtnView.setOnClickListener(null);
    switchBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
