/*
 * Callbacks for item clicks and long clicks, given view, item and position.
 */
package com.cjj.commonlibrary.view.adapter;

import android.view.View;

public interface ItemListener<T> {
    void onItemClick(View view, T t, int position);
    boolean onItemLongClick(View view, T t, int position);
}
