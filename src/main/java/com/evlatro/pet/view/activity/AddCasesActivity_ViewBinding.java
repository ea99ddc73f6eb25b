/*
 * Connects the activity's annotated fields to the views in its layout and routes clicks on the
 * confirm button and the date row to the activity's `onClick`. Looking up a required view that is
 * missing from the layout throws. `unbind` reverses everything, so it may run only once.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class AddCasesActivity_ViewBinding implements Unbinder {
  private AddCasesActivity target;

  /**
   * Kept so `unbind` can detach the click listener from the confirm button.
   */
  private View view7f0900b6;

  private View view7f0904fd;

  public AddCasesActivity_ViewBinding(AddCasesActivity target) {
    // Without an explicit root, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddCasesActivity_ViewBinding(final AddCasesActivity target, View source) {
    this.target = target;

    View view;
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.etJzyy = Utils.findRequiredViewAsType(source, R.id.etJzyy, "field 'etJzyy'", EditText.class);
    target.etJzys = Utils.findRequiredViewAsType(source, R.id.etJzys, "field 'etJzys'", EditText.class);
    target.etBl = Utils.findRequiredViewAsType(source, R.id.etBl, "field 'etBl'", EditText.class);
    target.etZdjg = Utils.findRequiredViewAsType(source, R.id.etZdjg, "field 'etZdjg'", EditText.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btOk, "method 'onClick'");
    view7f0900b6 = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching the activity's shared
    // `onClick`, which then branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reReminderSelect, "method 'onClick'");
    view7f0904fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddCasesActivity target = this.target;
    // A second call throws because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.ivBack = null;
    target.rvImg = null;
    target.tvTime = null;
    target.etJzyy = null;
    target.etJzys = null;
    target.etBl = null;
    target.etZdjg = null;
    target.tvDelete = null;

    view7f0900b6.setOnClickListener(null);
    view7f0900b6 = null;
    view7f0904fd.setOnClickListener(null);
    view7f0904fd = null;
  }
}
