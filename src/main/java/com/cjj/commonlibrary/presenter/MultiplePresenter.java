/*
 * Lets one view drive several presenters. Each presenter passed to addPresenter is attached to the
 * view given at construction and remembered, and deAttachView detaches them all in the order they
 * were added before releasing the view.
 */
package com.cjj.commonlibrary.presenter;

import com.cjj.commonlibrary.view.IBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 模式为：同一个View会被挂载到不同的Presenter上
 */
public class MultiplePresenter<V extends IBaseView> extends BasePresenter<V> {
    private V mView;
    private List<IBasePresenter> presenters = new ArrayList<>();

    public MultiplePresenter(V viewC) {
        this.mView = viewC;
    }

    @SafeVarargs
    public final <K extends BasePresenter> void addPresenter(K... allPresenter) {
        for (BasePresenter presenter : allPresenter) {
            presenter.attachView(mView);
            presenters.add(presenter);
        }
    }

    @Override
    public void deAttachView() {
        for (IBasePresenter presenter : presenters) {
            presenter.deAttachView();
        }
        mView = null;
    }
}
