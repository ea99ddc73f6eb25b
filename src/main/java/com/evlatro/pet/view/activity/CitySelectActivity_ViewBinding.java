/*
 * ButterKnife view binding for `CitySelectActivity` that looks up its three views by id and
 * assigns them to the activity's fields. `unbind()` clears them again. The one-argument
 * constructor uses the window's decor view as the root to search.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.weigit.SideLetterBar;

public class CitySelectActivity_ViewBinding implements Unbinder {
  private CitySelectActivity target;

  public CitySelectActivity_ViewBinding(CitySelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CitySelectActivity_ViewBinding(CitySelectActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view has
    // another type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview_all_city, "field 'mListView'", ListView.class);
    target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'mLetterBar'", SideLetterBar.class);
    target.overlay = Utils.findRequiredViewAsType(source, R.id.tv_letter_overlay, "field 'overlay'", TextView.class);
  }

  @Override
  public void unbind() {
    CitySelectActivity target = this.target;
    // Once unbind has run, `target` is null, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mLetterBar = null;
    target.overlay = null;
  }
}
