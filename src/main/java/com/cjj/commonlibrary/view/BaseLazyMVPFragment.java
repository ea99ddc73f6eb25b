/*
 * Lazy-loading MVP fragment: it creates and attaches the presenter at the first visible load, not
 * at view creation, and detaches it when the view is destroyed.
 */
package com.cjj.commonlibrary.view;

import com.cjj.commonlibrary.presenter.BasePresenter;

/**
 * @Application: 主要用于懒加载的MVP处理
 */

public abstract class BaseLazyMVPFragment<P extends BasePresenter> extends BaseLazyFragment implements IBaseView {
    protected P mPresenter;

    @Override
    protected void initData() {
        super.initData();
        // Each lazy load after a view recreation builds a new presenter, replacing the one
        // detached in onDestroyView.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    protected abstract P createPresenter();

    /**
     * 视图销毁
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when createPresenter returned null, or when the view was destroyed before the lazy
        // load ever ran.
        if (mPresenter != null) {
            mPresenter.deAttachView();
        }
    }
}
