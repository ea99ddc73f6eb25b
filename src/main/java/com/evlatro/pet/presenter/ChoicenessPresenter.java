/*
 * Requests the choiceness list from the model obtained via ChoicenessModel.newInstance(), passing
 * the caller's map straight through. The inner ChoicenessBean.DataBean goes to the view when the
 * reply succeeds and the view is attached. Unsuccessful replies and failed requests both end in
 * mView.onFail, and the request's Disposable goes to setDisposable.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.ChoicenessContract;
import com.evlatro.pet.model.ChoicenessModel;
import com.evlatro.pet.model.entity.ChoicenessBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class ChoicenessPresenter extends BasePresenter<ChoicenessContract.IChoicenessView> implements ChoicenessContract.IChoicenessPresenter {

    private ChoicenessModel model;

    public ChoicenessPresenter() {
        model = ChoicenessModel.newInstance();
    }

    @Override
    public void getChoicenessList(Map<String, Object> map) {
        // The callback is typed on ChoicenessBean.DataBean rather than ChoicenessBean, so
        // resultObject is already the inner data object the view consumes.
        model.getChoicenessList(map, new ResultCallback<HttpResult<ChoicenessBean.DataBean>>() {
            @Override
            public void onSuccess(HttpResult<ChoicenessBean.DataBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getChoicenessList(result.resultObject);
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
