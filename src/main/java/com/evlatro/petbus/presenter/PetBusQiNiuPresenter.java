/*
 * Fetches a token string through PetBusQiNiuModel and passes it to the view's getQiNiuToken. An
 * unsuccessful reply or a failed request sends a message to onFail instead. Replies are ignored
 * while isAttachView() is false, and the request's Disposable goes to setDisposable.
 */
package com.evlatro.petbus.presenter;

import com.evlatro.petbus.model.PetBusQiNiuContract;
import com.evlatro.petbus.model.PetBusQiNiuModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class PetBusQiNiuPresenter extends BasePresenter<PetBusQiNiuContract.IPetBusQiNiuView> implements PetBusQiNiuContract.IPetBusQiNiuPresenter {
    private PetBusQiNiuModel model = PetBusQiNiuModel.newInstance();

    @Override
    public void getQiNiuToken() {
        // Takes no arguments. resultObject is forwarded as is, so a successful reply with a null
        // token would still reach the view.
        model.getQiNiuToken(new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getQiNiuToken(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String result) {
                if (isAttachView()) {
                    mView.onFail(result);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
}
