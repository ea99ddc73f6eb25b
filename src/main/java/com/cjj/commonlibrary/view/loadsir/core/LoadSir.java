/*
 * Holds one process-wide LoadSir whose Builder lists the state callbacks and the default state.
 * getDefault creates it lazily with an empty Builder. beginBuilder followed by commit swaps in a
 * configured Builder, and register passes the current Builder to a new LoadService for each page.
 * Because LoadService copies the callbacks into its own map when it is built, pages registered
 * before a later commit keep their earlier states.
 */
package com.cjj.commonlibrary.view.loadsir.core;

import android.view.View;

import com.cjj.commonlibrary.view.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面状态管理：register 把页面包进一个状态布局，由 LoadService 切换状态
 */
public class LoadSir {
    private static volatile LoadSir loadSir;
    private Builder builder;

    private LoadSir(Builder builder) {
        this.builder = builder;
    }

    public static LoadSir getDefault() {
        // Double-checked locking: the volatile field makes the created instance visible to other
        // threads, and the second check stops two threads from both creating it.
        if (loadSir == null) {
            synchronized (LoadSir.class) {
                if (loadSir == null) {
                    loadSir = new LoadSir(new Builder());
                }
            }
        }
        return loadSir;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public LoadService register(View target, Callback.OnReloadListener onReloadListener) {
        return new LoadService(target, onReloadListener, builder);
    }

    public static class Builder {
        /**
         * The same Callback instances serve every page registered with this builder; each page
         * builds its own views from them.
         */
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        List<Callback> getCallbacks() {
            return callbacks;
        }

        Class<? extends Callback> getDefaultCallback() {
            return defaultCallback;
        }

        public void commit() {
            // This creates the singleton if needed and then replaces its builder; only later
            // register calls see the change.
            getDefault().builder = this;
        }
    }
}
