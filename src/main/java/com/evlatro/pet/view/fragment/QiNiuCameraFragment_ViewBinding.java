/*
 * Binds the three views QiNiuCameraFragment uses from its inflated layout, and clears them again
 * on unbind.
 */
package com.evlatro.pet.view.fragment;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class QiNiuCameraFragment_ViewBinding implements Unbinder {
  private QiNiuCameraFragment target;

  public QiNiuCameraFragment_ViewBinding(QiNiuCameraFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the view up by id and casts it; the quoted field name appears
    // in the exception it throws when the view is missing.
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", GLSurfaceView.class);
    target.ivQh = Utils.findRequiredViewAsType(source, R.id.ivQh, "field 'ivQh'", ImageView.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
  }

  @Override
  public void unbind() {
    QiNiuCameraFragment target = this.target;
    // target is cleared after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.ivQh = null;
    target.ivCamera = null;
  }
}
