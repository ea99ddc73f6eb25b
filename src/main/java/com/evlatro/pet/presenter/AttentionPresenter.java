/*
 * Loads the followed list for the attention view and relays the AttentionBean to mView only while
 * the view is attached. getFollowList passes page and size to the AttentionModel obtained from
 * AttentionModel.newInstance(). Unsuccessful replies and failed requests both reach mView.onFail,
 * and the request's Disposable goes to setDisposable.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.AttentionContract;
import com.evlatro.pet.model.AttentionModel;
import com.evlatro.pet.model.entity.AttentionBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class AttentionPresenter extends BasePresenter<AttentionContract.IAttentionView> implements AttentionContract.IAttentionPresenter {

    private AttentionModel model;

    public AttentionPresenter() {
        model = AttentionModel.newInstance();
    }

    @Override
    public void getFollowList(int page, int size) {
        // page and size are forwarded unchanged, so for page 2 and size 20 the model gets exactly
        // 2 and 20; no paging arithmetic happens here.
        model.getFollowList(page, size, new ResultCallback<HttpResult<AttentionBean>>() {
            @Override
            public void onSuccess(HttpResult<AttentionBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getFollowList(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView())
                    mView.onFail(message);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
}
