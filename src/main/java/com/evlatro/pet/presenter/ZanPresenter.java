/*
 * Sends zan and unZan requests, each with a parameter map built by the caller, through a ZanModel
 * obtained from newInstance(), and passes the results back to the view. Both callbacks call the
 * view only while isAttachView() is true. isSuccess() decides whether the view method of the same
 * name gets resultObject or onFail gets exceptionMessage.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.ZanModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class ZanPresenter extends BasePresenter<ZanContract.IZanView> implements ZanContract.IZanPresenter {
    private ZanModel model = ZanModel.newInstance();

    @Override
    public void zan(Map<String, Object> params) {
        // params is passed on unchanged. The presenter holds no per-item state, so nothing here
        // stops zan and unZan for the same target from running together.
        model.zan(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> value) {
                if (isAttachView()) {
                    if (value.isSuccess()) {
                        mView.zan(value.resultObject);
                    } else {
                        mView.onFail(value.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (isAttachView()) {
                    mView.onFail(errorMsg);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void unZan(Map<String, Object> params) {
        // This mirrors zan, and a successful String result goes to the view's unZan.
        model.unZan(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> value) {
                if (isAttachView()) {
                    if (value.isSuccess()) {
                        mView.unZan(value.resultObject);
                    } else {
                        mView.onFail(value.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (isAttachView()) {
                    mView.onFail(errorMsg);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }
}
