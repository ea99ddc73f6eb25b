package com.evlatro.pet;

import com.cjj.commonlibrary.BaseApp;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 宠物 App 的 Application：全局 Context 与主线程 Handler 由 BaseApp 提供（App.getContext() / App.getHandler()）
 */
public class App extends BaseApp {

    static {
        // 列表的下拉刷新与上拉加载（autoRefresh 需要刷新头）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }
}
