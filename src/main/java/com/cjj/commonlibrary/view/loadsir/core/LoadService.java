/*
 * Wraps a registered view in a FrameLayout that takes the view's place and index in its parent,
 * then stacks one full-size layer per state on top, each created the first time it is needed.
 * States are looked up by class. showCallback builds a layer on first use, hides the page and
 * shows only that layer, while showSuccess hides all layers and shows the page. A tap on a layer
 * goes to the state's handleClick first and reaches the reload listener only when that returns
 * false.
 */
package com.cjj.commonlibrary.view.loadsir.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cjj.commonlibrary.view.loadsir.callback.Callback;
import com.cjj.commonlibrary.view.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个被注册页面的状态布局：原页面是“成功”层，其余状态各一层，同一时刻只显示一层
 */
public class LoadService {
    private final FrameLayout loadLayout;
    private final View successView;
    private final Callback.OnReloadListener onReloadListener;
    /**
     * Keyed by concrete class, so when two registered callbacks share a class, the later one
     * replaces the earlier.
     */
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    /**
     * Holds only the layers created so far; states never shown have no view.
     */
    private final Map<Class<? extends Callback>, View> layers = new HashMap<>();

    LoadService(View target, Callback.OnReloadListener onReloadListener, LoadSir.Builder builder) {
        this.onReloadListener = onReloadListener;
        this.successView = target;
        Context context = target.getContext();
        loadLayout = new FrameLayout(context);
        // Without a parent the wrapper is not attached here, and getLoadLayout exposes it for
        // attaching.
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            // The params are read before removal so that the wrapper takes over the page's size
            // and position rules in the parent.
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(loadLayout, index, params);
        }
        // This must follow the removal above, because Android refuses to add a view that still has
        // a parent.
        loadLayout.addView(target, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        for (Callback callback : builder.getCallbacks()) {
            callbacks.put(callback.getClass(), callback);
        }
        Class<? extends Callback> defaultCallback = builder.getDefaultCallback();
        // A null or SuccessCallback default leaves the page visible and builds no layer.
        if (defaultCallback != null && defaultCallback != SuccessCallback.class) {
            showCallback(defaultCallback);
        }
    }

    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    public void showSuccess() {
        for (View layer : layers.values()) {
            layer.setVisibility(View.GONE);
        }
        successView.setVisibility(View.VISIBLE);
    }

    public void showCallback(Class<? extends Callback> callbackClass) {
        if (callbackClass == SuccessCallback.class) {
            showSuccess();
            return;
        }
        View layer = layers.get(callbackClass);
        // createLayer also stores the new view in layers, so the loop below sees it and makes it
        // the only visible layer.
        if (layer == null) {
            layer = createLayer(callbackClass);
        }
        successView.setVisibility(View.GONE);
        for (View other : layers.values()) {
            other.setVisibility(other == layer ? View.VISIBLE : View.GONE);
        }
    }

    private View createLayer(Class<? extends Callback> callbackClass) {
        // An unregistered class is created through its no-argument constructor and cached; if that
        // fails, an IllegalArgumentException is thrown.
        Callback callback = callbacks.get(callbackClass);
        if (callback == null) {
            try {
                callback = callbackClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("callback not registered: " + callbackClass.getName(), e);
            }
            callbacks.put(callbackClass, callback);
        }
        final Callback state = callback;
        final Context context = loadLayout.getContext();
        // The Callback object may be shared, but each page builds its own view from it here.
        View layer = state.createView(context);
        layer.setOnClickListener(v -> {
            if (!state.handleClick(context, v) && onReloadListener != null) {
                onReloadListener.onReload(v);
            }
        });
        // Each new layer is added after the page, so it draws on top of the page.
        loadLayout.addView(layer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layers.put(callbackClass, layer);
        return layer;
    }
}
