/*
 * Presenter for submitting and amending a driver application through DriverModel; both methods
 * take a parameter map and pass it on unchanged. Each call registers an anonymous callback that
 * acts only while the view is attached. A successful HttpResult<String> hands its string to the
 * view. A failed result hands exceptionMessage to onFail, and a transport error hands its message
 * to onFail.
 */
package com.evlatro.petbus.presenter;

import com.evlatro.petbus.model.DriverContract;
import com.evlatro.petbus.model.DriverModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 【申请成为司机业务实现】
 */
public class DriverPresenter extends BasePresenter<DriverContract.IDriverView> implements DriverContract.IDriverPresenter {

    /**
     * Single model instance shared by both request methods.
     */
    private DriverModel model = DriverModel.newInstance();

    @Override
    public void applyDriver(Map<String, Object> paramsMap) {

        model.applyDriver(paramsMap, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> httpResult) {
                if (isAttachView()) {
                    if (httpResult.isSuccess()) {
                        mView.applyDriver(httpResult.resultObject);
                    } else {
                        mView.onFail(httpResult.exceptionMessage);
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
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void modifyApply(Map<String, Object> paramsMap) {

        // Same handling as applyDriver above; only the model method that is called differs.
        model.modifyApply(paramsMap, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> httpResult) {
                if (isAttachView()) {
                    if (httpResult.isSuccess()) {
                        // A successful modification is reported through applyDriver, the same view
                        // method a new application uses, so the callback alone does not tell the
                        // view which request finished.
                        mView.applyDriver(httpResult.resultObject);
                    } else {
                        mView.onFail(httpResult.exceptionMessage);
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
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }
}
