package com.cjj.commonlibrary.utils.comments;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 底部弹框里的评论列表：列表没滚到顶时自己处理滑动，滚到顶后把下拉交给弹框（可拖动关闭）
 */
public class RecyclerViewUtil {

    @SuppressLint("ClickableViewAccessibility")
    public void initScrollListener(RecyclerView recyclerView) {
        recyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                boolean atTop = !recyclerView.canScrollVertically(-1);
                if (v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(!atTop);
                }
            }
            return false;
        });
    }
}
