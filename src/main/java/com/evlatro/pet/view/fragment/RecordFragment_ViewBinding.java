/*
 * Binds the views of a record screen into a RecordFragment and wires its one click handler, then
 * undoes both on unbind. The constructor looks up each view by id in the source view and assigns
 * it to the fragment's fields. It keeps the clickable view so that unbind can detach its listener
 * later. Unbind may run only once, after binding.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RecordFragment_ViewBinding implements Unbinder {
  private RecordFragment target;

  /**
   * Held only so that unbind can clear the click listener set on btQh.
   */
  private View btQhView;

  public RecordFragment_ViewBinding(final RecordFragment target, View source) {
    this.target = target;

    View view;
    target.llHead = Utils.findRequiredViewAsType(source, R.id.llHead, "field 'llHead'", LinearLayout.class);
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rvRecord, "field 'rvRecord'", RecyclerView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // Looked up as a plain View first because the same view also gets the click listener below.
    view = Utils.findRequiredView(source, R.id.btQh, "field 'btQh' and method 'onClick'");
    target.btQh = Utils.castView(view, R.id.btQh, "field 'btQh'", BoldTextView.class);
    btQhView = view;
    // DebouncingOnClickListener drops clicks that arrive while one is still being handled and
    // passes the rest to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RecordFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHead = null;
    target.rvRecord = null;
    target.ivIcon = null;
    target.ivBack = null;
    target.refreshLayout = null;
    target.tvName = null;
    target.btQh = null;

    btQhView.setOnClickListener(null);
    btQhView = null;
  }
}
