/*
 * Sets up process-wide state once, when the application is created. It stores the application
 * Context, a Handler on the main looper and the main thread id in static fields that the getters
 * return. It also sets up Utils, the LoadSir state pages and the SmartRefreshLayout header and
 * footer defaults. The static fields are filled only in onCreate, so the getters return null or 0
 * before it runs. The app is its own LifecycleOwner, and the video cache proxy is built lazily by
 * getProxy.
 */
package com.cjj.commonlibrary;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.blankj.utilcode.util.Utils;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyScrollCallback;
import com.cjj.commonlibrary.view.loadsir.callback.ErrorCallback;
import com.cjj.commonlibrary.view.loadsir.callback.LoadingCallback;
import com.cjj.commonlibrary.view.loadsir.callback.SuccessCallback;
import com.cjj.commonlibrary.view.loadsir.core.LoadSir;
import com.danikula.videocache.HttpProxyCacheServer;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Application 基类：全局 Context、主线程 Handler、视频缓存代理、LoadSir 默认状态页
 */
public class BaseApp extends Application implements LifecycleOwner {
    private static Context context;
    private static Handler handler;
    private static int mainThreadId;
    private HttpProxyCacheServer proxy;
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        // Records the id of the thread running onCreate, which is the main thread.
        mainThreadId = android.os.Process.myTid();
        Utils.init(this);
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new EmptyScrollCallback())
                .addCallback(new ErrorCallback())
                .setDefaultCallback(SuccessCallback.class)
                .commit();
        // 下拉刷新、上拉加载的列表用经典的头部和底部（SmartRefreshLayout 自身不带）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((ctx, layout) -> new ClassicsHeader(ctx));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((ctx, layout) -> new ClassicsFooter(ctx));
        // 应用进程的生命周期：每次启动 APP 触发一次 ON_CREATE
        lifecycleRegistry.addObserver(new ApplicationObserver());
        // Moves the registry from INITIALIZED to CREATED, which delivers ON_CREATE to the
        // ApplicationObserver added just above.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast throws ClassCastException when the application class is not BaseApp or a
        // subclass; the first call creates the proxy and later calls reuse it.
        BaseApp app = (BaseApp) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }
}
