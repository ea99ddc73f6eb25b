/*
 * Sends two list requests, built from caller-supplied maps, to BeLikeModel and relays the
 * MsgLikeBean and MsgCommentsBean results to the matching view methods. Each callback first checks
 * isAttachView(), then splits on isSuccess(). On success the payload goes to the view; otherwise
 * exceptionMessage goes to mView.onFail, which also receives the message of a failed request. Both
 * requests report their Disposable to setDisposable.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.BeLikeContract;
import com.evlatro.pet.model.BeLikeModel;
import com.evlatro.pet.model.entity.MsgCommentsBean;
import com.evlatro.pet.model.entity.MsgLikeBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class BeLikePresenter extends BasePresenter<BeLikeContract.IBeLikeView> implements BeLikeContract.IBeLikePresenter {

    /**
     * One model instance, built in the constructor, serves both list requests.
     */
    private BeLikeModel model;

    public BeLikePresenter() {
        model = new BeLikeModel();
    }

    @Override
    public void getBeLikeList(Map<String, Object> map) {
        // The map is passed through as is, so any paging or filter keys must already be in it when
        // the view calls this method.
        model.getBeLikeList(map, new ResultCallback<HttpResult<MsgLikeBean>>() {
            @Override
            public void onSuccess(HttpResult<MsgLikeBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getBeLikeList(result.resultObject);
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

    @Override
    public void getBeCommentsList(Map<String, Object> map) {
        model.getBeCommentsList(map, new ResultCallback<HttpResult<MsgCommentsBean>>() {
            @Override
            public void onSuccess(HttpResult<MsgCommentsBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // The view gets resultObject directly; it is not merged with earlier pages
                        // here.
                        mView.getBeCommentsList(result.resultObject);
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
