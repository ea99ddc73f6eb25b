/*
 * Submits an order comment through StoreOrderCommentsModel and reports the outcome to the
 * order-comments view. A successful HttpResult passes its String resultObject to addOrderComments.
 * An unsuccessful reply sends exceptionMessage to onFail, and a request error sends errMsg to
 * onFail, each only while isAttachView() is true. The request's Disposable is handed to
 * setDisposable from the base presenter.
 */
package com.evlatro.store.presenter;

import com.evlatro.store.model.StoreOrderCommentsContract;
import com.evlatro.store.model.StoreOrderCommentsModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class StoreOrderCommentsPresenter
        extends BasePresenter<StoreOrderCommentsContract.IStoreOrderCommentsView>
        implements StoreOrderCommentsContract
                .IStoreOrderCommentsPresenter {

    private StoreOrderCommentsModel model;

    public StoreOrderCommentsPresenter() {
        this.model = StoreOrderCommentsModel.newInstance();
    }

    /**
     * The comment content is the caller-built map, sent to the model as given with no keys added
     * or checked.
     */
    @Override
    public void addOrderComments(Map<String, Object> params) {
        model.addOrderComments(params,
                new ResultCallback<HttpResult<String>>() {
                    @Override
                    public void onSuccess(HttpResult<String> baseData) {
                        // A reply is delivered only while a view is attached; otherwise it is
                        // dropped.
                        if (isAttachView()) {
                            if (baseData.isSuccess()) {
                                mView.addOrderComments(baseData.resultObject);
                            } else {
                                mView.onFail(baseData.exceptionMessage);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        if (isAttachView()) {
                            mView.onFail(errMsg);
                        }
                    }

                    @Override
                    public void onDisposable(Disposable disposable) {
                        setDisposable(disposable);
                    }
                });
    }
}
