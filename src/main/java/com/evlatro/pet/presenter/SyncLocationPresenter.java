/*
 * Sends one location-sync request through a SyncLocationModel obtained from its newInstance()
 * factory and reports the outcome to the view, but only while isAttachView() is true.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.SyncLocationContract;
import com.evlatro.pet.model.SyncLocationModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class SyncLocationPresenter extends BasePresenter<SyncLocationContract.ISyncLocationView> implements SyncLocationContract.ISyncLocationPresenter {
    private SyncLocationModel model = SyncLocationModel.newInstance();

    @Override
    public void syncLocation(Map<String, Object> params) {
        model.syncLocation(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> value) {
                if (isAttachView()) {
                    if (value.isSuccess()) {
                        mView.syncLocation(value.resultObject);
                    } else {
                        mView.onFail(value.exceptionMessage);
                        // Only a reply with isSuccess() false also reports resultCode, through
                        // syncLocationFails after onFail. A transport failure in onFail below
                        // never calls syncLocationFails, so the view cannot rely on it for every
                        // failure.
                        mView.syncLocationFails(value.resultCode);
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
