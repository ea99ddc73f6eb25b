/*
 * Wires MoreSettingsActivity's tvOutLogin view to its onClick method through ButterKnife and
 * removes that listener on unbind; the view is kept in a field so that unbind can reach it.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class MoreSettingsActivity_ViewBinding implements Unbinder {
  private MoreSettingsActivity target;

  private View tvOutLoginView;

  public MoreSettingsActivity_ViewBinding(MoreSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoreSettingsActivity_ViewBinding(final MoreSettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails rather than returning null when tvOutLogin is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.tvOutLogin, "method 'onClick'");
    tvOutLoginView = view;
    // The debouncing listener suppresses taps that follow too closely on one it has already
    // accepted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvOutLoginView.setOnClickListener(null);
    tvOutLoginView = null;
  }
}
