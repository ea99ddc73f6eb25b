package com.cjj.commonlibrary.presenter;

import com.cjj.commonlibrary.view.IBaseView;

/**
 * Presenter请求基类
 */
public interface IBasePresenter<V extends IBaseView> {
    /**
     * View对象赋值
     *
     * @param view
     */
    void attachView(V view);

    /**
     * 释放资源
     */
    void deAttachView();
}
