/*
 * Staggered grid layout manager with the same guard: an IndexOutOfBoundsException thrown while
 * laying out children is printed and swallowed.
 */
package com.cjj.commonlibrary.view.weigit;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流：吞掉数据替换时的布局越界异常（同 MyLinearLayoutManager）
 */
public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        // spanCount and orientation go straight to StaggeredGridLayoutManager unchanged.
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
