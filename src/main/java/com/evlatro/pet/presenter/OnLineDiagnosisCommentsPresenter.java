/*
 * Loads a page of diagnosis comments and posts comments, replies and new online diagnoses, each
 * through the model from OnLineDiagnosisCommentsModel.newInstance(). Every callback passes
 * resultObject to the same-named view method when isSuccess() holds, and exceptionMessage to
 * onFail when it does not. It does nothing once isAttachView() is false. Each Disposable goes to
 * the base class through setDisposable. The three posting methods take an untyped params map that
 * is forwarded unchanged.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.OnLineDiagnosisCommentsContract;
import com.evlatro.pet.model.OnLineDiagnosisCommentsModel;
import com.evlatro.pet.model.entity.HistoryDiagnosisBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class OnLineDiagnosisCommentsPresenter extends BasePresenter<OnLineDiagnosisCommentsContract.IOnLineDiagnosisCommentsView>
        implements OnLineDiagnosisCommentsContract.IOnLineDiagnosisCommentsPresenter {

    /**
     * The model comes from the static factory newInstance() when the presenter is built and serves
     * every request this presenter makes.
     */
    private OnLineDiagnosisCommentsModel model = OnLineDiagnosisCommentsModel.newInstance();

    @Override
    public void getDiagnosisCommentsList(int page, int pageSize) {
        model.getDiagnosisCommentsList(page, pageSize, new ResultCallback<HttpResult<HistoryDiagnosisBean>>() {
            @Override
            public void onSuccess(HttpResult<HistoryDiagnosisBean> data) {
                if (isAttachView()) {
                    if (data.isSuccess()) {
                        mView.getDiagnosisCommentsList(data.resultObject);
                    } else {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String exception) {
                if (isAttachView()) mView.onFail(exception);
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void onLineDiagnosisComments(Map<String, Object> params) {
        // On success the view gets only the String resultObject, not the stored comment.
        model.onLineDiagnosisComments(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> data) {
                if (isAttachView()) {
                    if (data.isSuccess()) {
                        mView.onLineDiagnosisComments(data.resultObject);
                    } else {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String exception) {
                if (isAttachView()) mView.onFail(exception);
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void onLineReplyDiagnosisComments(Map<String, Object> params) {
        // A reply goes through its own model and view methods, separate from a top-level comment,
        // though the callback shape is the same.
        model.onLineReplyDiagnosisComments(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> data) {
                if (isAttachView()) {
                    if (data.isSuccess()) {
                        mView.onLineReplyDiagnosisComments(data.resultObject);
                    } else {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String exception) {
                if (isAttachView()) mView.onFail(exception);
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void addOnLineDiagnosis(Map<String, Object> params) {
        // Adding a diagnosis follows the same path; failure text from the server and from the
        // transport both arrive at the view's single onFail.
        model.addOnLineDiagnosis(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> data) {
                if (isAttachView()) {
                    if (data.isSuccess()) {
                        mView.addOnLineDiagnosis(data.resultObject);
                    } else {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String exception) {
                if (isAttachView()) mView.onFail(exception);
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }
}
