/*
 * Activity base for MVP: initData creates the subclass presenter and attaches this view to it, and
 * onDestroy detaches it. A null presenter is allowed and skipped.
 */
package com.cjj.commonlibrary.view;

import com.cjj.commonlibrary.presenter.BasePresenter;

public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity implements IBaseView {
    protected P mPresenter;

    @Override
    protected void initData() {
        super.initData();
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
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.deAttachView();
        }
    }
}
