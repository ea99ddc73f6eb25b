/*
 * Connects AddNotepadActivity to its layout. The constructor finds each view by id under a root
 * view, stores it in the activity's field, and routes clicks on the type, date, time and confirm
 * views to the activity's single onClick(View). unbind reverses this once: it clears the fields
 * and the listeners so the views no longer reach the activity. The binding must be created after
 * the layout is set, and unbound at most once.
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

import com.cjj.commonlibrary.view.weigit.BoldTextView;

public class AddNotepadActivity_ViewBinding implements Unbinder {
  private AddNotepadActivity target;

  /**
   * Held only so unbind can remove the listeners it set. The activity's own fields are cleared
   * separately.
   */
  private View tvNotepadTypeClick;
  private View tvDateClick;
  private View tvTimeClick;
  private View btOkClick;

  public AddNotepadActivity_ViewBinding(AddNotepadActivity target) {
    // Uses the window's decor view as the root, so it finds views only once the content view is in
    // place. If called earlier, the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public AddNotepadActivity_ViewBinding(final AddNotepadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type, and the quoted text only feeds that message. A throw partway through leaves
    // earlier fields set and later ones null. ivBack gets no listener from this binding.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvNotepadType, "field 'tvNotepadType' and method 'onClick'");
    target.tvNotepadType = Utils.castView(view, R.id.tvNotepadType, "field 'tvNotepadType'", TextView.class);
    tvNotepadTypeClick = view;
    // The debouncing listener drops a repeat click that arrives before the main thread returns to
    // its queue, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'onClick'");
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    tvDateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tvTime, "field 'tvTime'", TextView.class);
    tvTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etNote = Utils.findRequiredViewAsType(source, R.id.etNote, "field 'etNote'", EditText.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btOk, "field 'btOk' and method 'onClick'");
    target.btOk = Utils.castView(view, R.id.btOk, "field 'btOk'", BoldTextView.class);
    btOkClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AddNotepadActivity target = this.target;
    // This guard makes a second call fail before it touches the click holders, which the first
    // call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvDelete = null;
    target.llTop = null;
    target.tvNotepadType = null;
    target.ivIcon = null;
    target.tvDate = null;
    target.tvTime = null;
    target.etNote = null;
    target.rvImg = null;
    target.btOk = null;
    target.tvTitle = null;

    tvNotepadTypeClick.setOnClickListener(null);
    tvNotepadTypeClick = null;
    tvDateClick.setOnClickListener(null);
    tvDateClick = null;
    tvTimeClick.setOnClickListener(null);
    tvTimeClick = null;
    btOkClick.setOnClickListener(null);
    btOkClick = null;
  }
}
