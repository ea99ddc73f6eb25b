/*
 * Binds SelectImgFragment's ivDisplay and rvImg fields to the R.id.ivDisplay and R.id.rvImg views
 * in source. Each lookup uses findRequiredViewAsType, which fails if the view is absent or of
 * another type. unbind nulls both fields and the stored target, so calling it a second time throws
 * IllegalStateException.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class SelectImgFragment_ViewBinding implements Unbinder {
  private SelectImgFragment target;

  public SelectImgFragment_ViewBinding(SelectImgFragment target, View source) {
    this.target = target;

    target.ivDisplay = Utils.findRequiredViewAsType(source, R.id.ivDisplay, "field 'ivDisplay'", ImageView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectImgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDisplay = null;
    target.rvImg = null;
  }
}
