/*
 * Drives the comment screen through one CommentsModel: adding a comment, loading top-level
 * comments, loading a comment's child comments and deleting a comment. Each method forwards its
 * input to the model with a callback that checks isAttachView() first. It then delivers
 * resultObject to the view on isSuccess(), or routes exceptionMessage to mView.onFail; a failed
 * request also ends in onFail. All four requests register their Disposable through setDisposable.
 * The requests share no presenter state, so their order is up to the view.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.CommentsContract;
import com.evlatro.pet.model.CommentsModel;
import com.evlatro.pet.model.entity.CommentsBean;
import com.evlatro.pet.model.entity.ReplayBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class CommentsPresenter extends BasePresenter<CommentsContract.ICommentsView> implements CommentsContract.ICommentsPresenter {

    /**
     * Built once in the constructor; every request goes through this instance.
     */
    private CommentsModel model;

    public CommentsPresenter() {
        model = new CommentsModel();
    }

    @Override
    public void addComments(Map<String, Object> map) {
        // Adding a comment is answered with a ReplayBean rather than a String, so the view's
        // addComments receives a structured object from the server.
        model.addComments(map, new ResultCallback<HttpResult<ReplayBean>>() {
            @Override
            public void onSuccess(HttpResult<ReplayBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.addComments(result.resultObject);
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
    public void getComments(Map<String, Object> map) {
        // The presenter entry getComments maps to model.getCommentsList and mView.getCommentsList,
        // and the map is not altered on the way.
        model.getCommentsList(map, new ResultCallback<HttpResult<CommentsBean>>() {
            @Override
            public void onSuccess(HttpResult<CommentsBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getCommentsList(result.resultObject);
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
    public void getChildCommentsList(Map<String, Object> map) {
        // Child comments are typed as the nested CommentsBean.ChildCommentsBean, so this reply has
        // the shape of one inner part of CommentsBean, not a full CommentsBean.
        model.getChildCommentsList(map, new ResultCallback<HttpResult<CommentsBean.ChildCommentsBean>>() {
            @Override
            public void onSuccess(HttpResult<CommentsBean.ChildCommentsBean> result) {
                // Same attach check as the other callbacks: a late reply after the view detaches
                // is dropped, with no retry.
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getChildCommentsList(result.resultObject);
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

    /**
     * deleteComments takes a single String, the comment id, and passes it to the model unchanged.
     */
    @Override
    public void deleteComments(String id) {
        model.deleteComments(id, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // This presenter keeps no comment list, so any removal of the comment from
                        // the screen is left to mView.deleteComments.
                        mView.deleteComments(result.resultObject);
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
