package com.evlatro.pet;

import com.cjj.commonlibrary.BaseApp;

/**
 * 宠物 App 的 Application：全局 Context 与主线程 Handler 由 BaseApp 提供（App.getContext() / App.getHandler()）
 */
public class App extends BaseApp {
}
