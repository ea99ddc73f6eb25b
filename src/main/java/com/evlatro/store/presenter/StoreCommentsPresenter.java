/*
 * Requests a page of store comments from StoreCommentsModel and passes the reply on to the
 * comments view. A successful HttpResult delivers its StoreCommentBean to getStoreCommentsList. An
 * unsuccessful one sends exceptionMessage to onFail, and a request error sends errMsg to onFail,
 * each only while isAttachView() is true. The request's Disposable goes to the base presenter's
 * setDisposable.
 */
package com.evlatro.store.presenter;

import com.evlatro.store.entity.StoreCommentBean;
import com.evlatro.store.model.StoreCommentsContract;
import com.evlatro.store.model.StoreCommentsModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class StoreCommentsPresenter extends BasePresenter<StoreCommentsContract.IStoreCommentsView>
        implements StoreCommentsContract.IStoreCommentsPresenter {

    /**
     * Created once in the constructor through StoreCommentsModel.newInstance.
     */
    private StoreCommentsModel model;

    public StoreCommentsPresenter() {
        this.model = StoreCommentsModel.newInstance();
    }

    /**
     * All five filters, including keyword and maleFemaleId, pass to the model unchanged; this
     * method does no null or range checks.
     */
    @Override
    public void getStoreCommentsList(int page, int pageSize, String storeId, String maleFemaleId,
                                     String keyword) {
        model.getStoreCommentsList(page, pageSize, storeId, maleFemaleId, keyword,
                new ResultCallback<HttpResult<StoreCommentBean>>() {
                    @Override
                    public void onSuccess(HttpResult<StoreCommentBean> baseData) {
                        if (isAttachView()) {
                            if (baseData.isSuccess()) {
                                mView.getStoreCommentsList(baseData.resultObject);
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
