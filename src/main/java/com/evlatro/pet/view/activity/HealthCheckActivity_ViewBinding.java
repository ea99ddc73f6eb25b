/*
 * Binds HealthCheckActivity's llContent LinearLayout by id at construction, using the window's
 * decor view when no root is given, and nulls that field on unbind, which throws if called a
 * second time.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class HealthCheckActivity_ViewBinding implements Unbinder {
  private HealthCheckActivity target;

  public HealthCheckActivity_ViewBinding(HealthCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HealthCheckActivity_ViewBinding(HealthCheckActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not a LinearLayout.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HealthCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
  }
}
