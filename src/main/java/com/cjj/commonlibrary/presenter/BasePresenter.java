/*
 * Holds the attached view and collects the subscriptions of requests that subclasses start.
 * Detaching the view drops the view and also cancels those requests.
 */
package com.cjj.commonlibrary.presenter;

import com.cjj.commonlibrary.view.IBaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter基类
 */
public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {
    private CompositeDisposable disposables = new CompositeDisposable();
    protected V mView;

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    @Override
    public void deAttachView() {
        mView = null;
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            // Nulling the container turns later setDisposable calls into no-ops, so requests
            // started after detaching are never tracked.
            disposables = null;
        }
    }

    public void setDisposable(Disposable disposable) {
        if (disposables != null) {
            this.disposables.add(disposable);
        }
    }

    protected boolean isAttachView() {
        return mView != null;
    }
}
