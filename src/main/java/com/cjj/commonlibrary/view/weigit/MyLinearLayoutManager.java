/*
 * LinearLayoutManager in its default vertical form whose layout pass catches
 * IndexOutOfBoundsException, prints it and abandons that pass instead of crashing.
 */
package com.cjj.commonlibrary.view.weigit;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 数据在刷新过程中被替换时，RecyclerView 可能抛 IndexOutOfBoundsException（Inconsistency detected），
 * 这里吞掉这一次布局异常，下次刷新会重新布局
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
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
