/*
 * Binds thirteen views of PublishDraftBoxActivity's layout to its fields, and routes clicks on
 * reSelectPet, reTg, reWz and tvPublish to the activity's onClick(View) through debouncing
 * listeners. The constructor finds each view by id under a root view; a missing view or a view of
 * the wrong class throws, and the message names the field. unbind() nulls the activity's fields,
 * then removes the four listeners through the views held here. It can run only once.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class PublishDraftBoxActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value is what makes a second unbind throw.
   */
  private PublishDraftBoxActivity target;

  /**
   * The views with listeners, held so unbind() can detach them. tvPublish is reachable only
   * through this binding, because the activity has no field for it.
   */
  private View reSelectPetClick;
  private View reTgClick;
  private View reWzClick;
  private View tvPublishClick;

  public PublishDraftBoxActivity_ViewBinding(PublishDraftBoxActivity target) {
    // The window's decor view is used as the root, so the activity's content view must be in place
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PublishDraftBoxActivity_ViewBinding(final PublishDraftBoxActivity target, View source) {
    this.target = target;

    View view;
    // ivBack is bound as a field only; no listener is attached to it in this binding.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.ivLine, "field 'ivLine'", ImageView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
    // The view is found once, cast into reSelectPet, and the same instance then receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.reSelectPet, "field 'reSelectPet' and method 'onClick'");
    target.reSelectPet = Utils.castView(view, R.id.reSelectPet, "field 'reSelectPet'", RelativeLayout.class);
    reSelectPetClick = view;
    // Debounced: after one click, other debounced views ignore clicks until a re-enable task
    // posted to the main thread runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onClick, so the activity must tell the views apart by the
        // argument it gets.
        target.onClick(p0);
      }
    });
    target.tvSelectPet = Utils.findRequiredViewAsType(source, R.id.tvSelectPet, "field 'tvSelectPet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reTg, "field 'reTg' and method 'onClick'");
    target.reTg = Utils.castView(view, R.id.reTg, "field 'reTg'", RelativeLayout.class);
    reTgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTg = Utils.findRequiredViewAsType(source, R.id.tvTg, "field 'tvTg'", TextView.class);
    target.ivLineTg = Utils.findRequiredViewAsType(source, R.id.ivLineTg, "field 'ivLineTg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.reWz, "field 'reWz' and method 'onClick'");
    target.reWz = Utils.castView(view, R.id.reWz, "field 'reWz'", RelativeLayout.class);
    reWzClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.tvWz = Utils.findRequiredViewAsType(source, R.id.tvWz, "field 'tvWz'", TextView.class);
    // tvPublish is bound only for its click, so no activity field is assigned.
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
    PublishDraftBoxActivity target = this.target;
    // The guard relies on target having been nulled by a previous unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields below, so any later call hits the guard.
    this.target = null;

    // After this, the activity's view fields read null; any code that still touches them after
    // unbind must expect that.
    target.ivBack = null;
    target.etTitle = null;
    target.ivLine = null;
    target.etContent = null;
    target.rvImg = null;
    target.reSelectPet = null;
    target.tvSelectPet = null;
    target.reTg = null;
    target.tvTg = null;
    target.ivLineTg = null;
    target.reWz = null;
    target.llTop = null;
    target.tvWz = null;

    // The listeners reference the activity through the captured target, so they are removed to
    // break that link before the stored views are released.
    reSelectPetClick.setOnClickListener(null);
    reSelectPetClick = null;
    reTgClick.setOnClickListener(null);
    reTgClick = null;
    reWzClick.setOnClickListener(null);
    reWzClick = null;
    tvPublishClick.setOnClickListener(null);
    tvPublishClick = null;
  }
}
