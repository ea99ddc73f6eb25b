/*
 * Presenter that submits a parameter map through OtherFreeModel's addOtherFree and looks up
 * other-pay info for an order id, delivering each result to the attached view. Both requests use
 * the same callback pattern. While isAttachView() holds, a successful HttpResult passes its
 * resultObject to the view method of the same name. A failed result passes its exceptionMessage to
 * onFail, and a transport error passes its message string to onFail. Each request's Disposable is
 * handed to setDisposable.
 */
package com.evlatro.petbus.presenter;

import com.evlatro.petbus.model.OtherFreeContract;
import com.evlatro.petbus.model.OtherFreeModel;
import com.evlatro.petbus.model.entity.PetBusOtherFreeBean;
import com.evlatro.petbus.model.entity.PetBusOtherPayInfoBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 【其他费用业务实现】
 */
public class OtherFreePresenter extends BasePresenter<OtherFreeContract.IOtherFreeView> implements OtherFreeContract.IOtherFreePresenter {

    /**
     * One model per presenter, shared by both requests and created from the model's factory
     * method.
     */
    private OtherFreeModel model = OtherFreeModel.newInstance();

    @Override
    public void addOtherFree(Map<String, Object> paramsMap) {

        // The parameter map is forwarded untouched; the server's reply arrives as a
        // PetBusOtherFreeBean.
        model.addOtherFree(paramsMap, new ResultCallback<HttpResult<PetBusOtherFreeBean>>() {
            @Override
            public void onSuccess(HttpResult<PetBusOtherFreeBean> httpResult) {

                if (isAttachView()) {
                    if (httpResult.isSuccess()) {
                        mView.addOtherFree(httpResult.resultObject);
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
    public void getOrderOtherPayInfo(String orderId) {

        // The order id is passed through as is. The PetBusOtherPayInfoBean that comes back goes to
        // the view only on success and only while the view is attached.
        model.getOrderOtherPayInfo(orderId, new ResultCallback<HttpResult<PetBusOtherPayInfoBean>>() {
            @Override
            public void onSuccess(HttpResult<PetBusOtherPayInfoBean> httpResult) {
                if (isAttachView()) {
                    if (httpResult.isSuccess()) {
                        mView.getOrderOtherPayInfo(httpResult.resultObject);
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
