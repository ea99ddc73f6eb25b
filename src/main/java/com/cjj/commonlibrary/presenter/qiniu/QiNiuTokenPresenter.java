/*
 * Requests an upload token through QiNiuTokenModel and routes the outcome to the attached view. A
 * successful HttpResult delivers its token string, a failed one delivers its exceptionMessage
 * through onFail, and a transport failure delivers the callback's message text.
 */
package com.cjj.commonlibrary.presenter.qiniu;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.qiniu.QiNiuTokenContract;
import com.cjj.commonlibrary.model.bean.qiniu.QiNiuTokenModel;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

/**
 * @describe 七牛云token获取
 */

public class QiNiuTokenPresenter extends BasePresenter<QiNiuTokenContract.IQiNiuTokenView> implements QiNiuTokenContract.IQiNiuTokenPresenter {

    private QiNiuTokenModel model = QiNiuTokenModel.newInstance();

    @Override
    public void getQiNiuToken() {
        model.getQiNiuToken(new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> baseResult) {
                // The result can arrive after the view is detached, so the view is touched only
                // while isAttachView() holds; otherwise the result is dropped.
                if (isAttachView()) {
                    if (baseResult.isSuccess()) {
                        mView.getQiNiuToken(baseResult.resultObject);
                    } else {
                        mView.onFail(baseResult.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                if (isAttachView()) {
                    mView.onFail(msg);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {
                // Hands the request's Disposable to BasePresenter via setDisposable so the
                // presenter keeps track of the in-flight call.
                setDisposable(disposable);
            }
        });
    }

}
