/*
 * Requests the upload token through QiNiuTokenModel and passes the result to the attached view:
 * the token string on success, otherwise an error message through onFail.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.QiNiuTokenContract;
import com.evlatro.pet.model.QiNiuTokenModel;
import com.evlatro.pet.model.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class QiNiuTokenPresenter extends BasePresenter<QiNiuTokenContract.IQiNiuTokenView> implements QiNiuTokenContract.IQiNiuTokenPresenter {

    private QiNiuTokenModel model;

    public QiNiuTokenPresenter() {
        model = QiNiuTokenModel.newInstance();
    }

    @Override
    public void getQiNiuToken() {

        model.getQiNiuToken(new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> data) {
                // Results arriving after the view has detached are dropped.
                if (isAttachView()) {
                    // A reply that arrives but is not successful reports exceptionMessage through
                    // onFail, the same path a transport error takes.
                    if(data.isSuccess()){
                        mView.getQiNiuToken(data.resultObject);
                    }else{
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String e) {
                if (isAttachView()) {
                    mView.onFail(e);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
}
