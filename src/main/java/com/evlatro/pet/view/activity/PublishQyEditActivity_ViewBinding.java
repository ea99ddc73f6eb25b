/*
 * Binds eight views of PublishQyEditActivity's layout to its fields, and sends clicks on tvMan,
 * tvWeMan, reSelectPet, rePetAge and tvPublish to the activity's onClick(View) through debouncing
 * listeners. The constructor finds each view under a root view; a view that is missing or of the
 * wrong class throws, naming the field. unbind() nulls the fields, detaches the five listeners and
 * throws if called again.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class PublishQyEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind is rejected.
   */
  private PublishQyEditActivity target;

  /**
   * Click views kept here, because reSelectPet, rePetAge and tvPublish have no activity field, so
   * unbind() could not reach them through target.
   */
  private View tvManClick;
  private View tvWeManClick;
  private View reSelectPetClick;
  private View rePetAgeClick;
  private View tvPublishClick;

  public PublishQyEditActivity_ViewBinding(PublishQyEditActivity target) {
    // The decor view is the root, so the content view must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public PublishQyEditActivity_ViewBinding(final PublishQyEditActivity target, View source) {
    this.target = target;

    View view;
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
    // tvMan is found once, cast into the field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tvMan, "field 'tvMan' and method 'onClick'");
    target.tvMan = Utils.castView(view, R.id.tvMan, "field 'tvMan'", TextView.class);
    tvManClick = view;
    // The debounce flag is shared, so after one click other debounced views ignore clicks until a
    // re-enable task posted to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call one method, so onClick has to branch on the view it is given,
        // for example its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWeMan, "field 'tvWeMan' and method 'onClick'");
    target.tvWeMan = Utils.castView(view, R.id.tvWeMan, "field 'tvWeMan'", TextView.class);
    tvWeManClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSelectPet = Utils.findRequiredViewAsType(source, R.id.tvSelectPet, "field 'tvSelectPet'", TextView.class);
    target.tvPetAge = Utils.findRequiredViewAsType(source, R.id.tvPetAge, "field 'tvPetAge'", TextView.class);
    // reSelectPet and rePetAge are bound for clicks only, so the views that display their values
    // are tvSelectPet and tvPetAge above.
    view = Utils.findRequiredView(source, R.id.reSelectPet, "method 'onClick'");
    reSelectPetClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rePetAge, "method 'onClick'");
    rePetAgeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPublish, "method 'onClick'");
    tvPublishClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublishQyEditActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields read null from here on, so code that runs after unbind must not use
    // them.
    target.llTop = null;
    target.llBack = null;
    target.etContent = null;
    target.rvImg = null;
    target.tvMan = null;
    target.tvWeMan = null;
    target.tvSelectPet = null;
    target.tvPetAge = null;

    // Detaching the listeners drops their hold on the captured activity.
    tvManClick.setOnClickListener(null);
    tvManClick = null;
    tvWeManClick.setOnClickListener(null);
    tvWeManClick = null;
    reSelectPetClick.setOnClickListener(null);
    reSelectPetClick = null;
    rePetAgeClick.setOnClickListener(null);
    rePetAgeClick = null;
    tvPublishClick.setOnClickListener(null);
    tvPublishClick = null;
  }
}
