/*
 * Fragment base for MVP: the presenter is built and attached in initData(savedInstanceState) and
 * detached in onDestroyView. Subclasses may return null from createPresenter, and both steps then
 * do nothing.
 */
package com.cjj.commonlibrary.view;

import android.os.Bundle;

import com.cjj.commonlibrary.presenter.BasePresenter;

public abstract class BaseMVPFragment<P extends BasePresenter> extends BaseFragment implements IBaseView {
    protected P mPresenter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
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
        if (mPresenter != null) {
            mPresenter.deAttachView();
        }
    }
}
