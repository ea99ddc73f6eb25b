/*
 * Plays an add-to-cart flight: moveView is added to the window's decor view, moved along a
 * quadratic curve from the centre of startView to the centre of endView over 500 ms, then removed
 * before the listener is called. moveView must have no parent beforehand, or addView throws.
 */
package com.cjj.commonlibrary.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 加入购物车动画：moveView 从 startView 沿抛物线飞到 endView
 */
public class AnimUtils {
    private final Activity activity;
    private final View startView;
    private final View endView;
    private final View moveView;

    public interface IAddShopListener {
        void addSuccess();
    }

    public AnimUtils(Activity activity, View startView, View endView, View moveView) {
        this.activity = activity;
        this.startView = startView;
        this.endView = endView;
        this.moveView = moveView;
    }

    public void addShopCart(IAddShopListener listener) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int[] rootLoc = new int[2];
        int[] start = new int[2];
        int[] end = new int[2];
        root.getLocationInWindow(rootLoc);
        startView.getLocationInWindow(start);
        endView.getLocationInWindow(end);
        // Centres are measured relative to the decor view, where the translation applies; a
        // 100-wide startView at window x 40 with the root at 0 gives startX 90.
        final float startX = start[0] - rootLoc[0] + startView.getWidth() / 2f;
        final float startY = start[1] - rootLoc[1] + startView.getHeight() / 2f;
        final float endX = end[0] - rootLoc[0] + endView.getWidth() / 2f;
        final float endY = end[1] - rootLoc[1] + endView.getHeight() / 2f;
        ViewGroup.LayoutParams lp = moveView.getLayoutParams();
        // Only width and height are copied, so margins and gravity are dropped; without params the
        // view is 30 by 30 pixels.
        FrameLayout.LayoutParams params = lp == null ? new FrameLayout.LayoutParams(30, 30)
                : new FrameLayout.LayoutParams(lp.width, lp.height);
        root.addView(moveView, params);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            // 二次贝塞尔曲线，控制点在起点上方
            float ctrlX = (startX + endX) / 2f;
            // Smaller y is higher, so the control point sits 200 pixels above the higher end; at t
            // 0.5 the view lies halfway between the ends' midpoint and the control point.
            float ctrlY = Math.min(startY, endY) - 200;
            float x = (1 - t) * (1 - t) * startX + 2 * t * (1 - t) * ctrlX + t * t * endX;
            float y = (1 - t) * (1 - t) * startY + 2 * t * (1 - t) * ctrlY + t * t * endY;
            // Half the view size is subtracted so that the curve point marks the view's centre.
            moveView.setTranslationX(x - moveView.getWidth() / 2f);
            moveView.setTranslationY(y - moveView.getHeight() / 2f);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs before the callback, so the listener sees the view already detached.
                root.removeView(moveView);
                if (listener != null) {
                    listener.addSuccess();
                }
            }
        });
        animator.start();
    }
}
