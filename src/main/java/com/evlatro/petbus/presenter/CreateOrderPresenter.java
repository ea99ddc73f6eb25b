/*
 * Presenter for order creation that sends three requests (price total, new order, protection
 * price) to one CreateOrderModel and routes each response back to the attached view. Each request
 * method gives the model an anonymous ResultCallback with the same three-way handling. A response
 * whose isSuccess() is true hands resultObject to the matching view method. A response that
 * reports failure sends its exceptionMessage to onFail, and a transport failure sends its message
 * string to onFail. Every view call is guarded by isAttachView(), so a response that arrives after
 * the view is gone is dropped. The Disposable that each request reports is handed to
 * setDisposable.
 */
package com.evlatro.petbus.presenter;

import com.evlatro.petbus.model.CreateOrderContract;
import com.evlatro.petbus.model.CreateOrderModel;
import com.evlatro.petbus.model.entity.CreateOrderBean;
import com.evlatro.petbus.model.entity.PetBusSumOrderPriceBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 【创建订单业务实现】
 */
public class CreateOrderPresenter extends BasePresenter<CreateOrderContract.ICreateOrderView> implements CreateOrderContract.ICreateOrderPresenter {

    /**
     * One model per presenter instance, obtained from the model's factory method when the
     * presenter is constructed; all three requests go through it.
     */
    private CreateOrderModel model = CreateOrderModel.newInstance();

    /**
     * 获取订单总金额
     */
    @Override
    public void sumOrderPrice(String origin, String destination, String type, int vehicleId, String startTime, String endTime, String multiple) {

        // The seven arguments reach the model in the order they arrive, with nothing checked or
        // converted here, so vehicleId stays an int and multiple stays a String.
        model.sumOrderPrice(origin, destination, type, vehicleId, startTime, endTime, multiple
                , new ResultCallback<HttpResult<PetBusSumOrderPriceBean>>() {
                    @Override
                    public void onSuccess(HttpResult<PetBusSumOrderPriceBean> httpResult) {

                        if (isAttachView()) {
                            if (httpResult.isSuccess()) {
                                mView.sumOrderPrice(httpResult.resultObject);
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

    /**
     * 新增订单
     *
     * @param paramsMap
     */
    @Override
    public void addOrder(Map<String, Object> paramsMap) {

        model.addOrder(paramsMap, new ResultCallback<HttpResult<CreateOrderBean>>() {
            @Override
            public void onSuccess(HttpResult<CreateOrderBean> httpResult) {

                if (isAttachView()) {
                    if (httpResult.isSuccess()) {
                        mView.addOrder(httpResult.resultObject);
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
    public void getProtectPrice(String vehicleType) {

        // The protection price comes back as an Integer inside HttpResult, and on success that
        // same Integer is handed to the view as is.
        model.getProtectPrice(vehicleType, new ResultCallback<HttpResult<Integer>>() {
            @Override
            public void onSuccess(HttpResult<Integer> httpResult) {
                if (isAttachView()) {
                    if (httpResult.isSuccess()) {
                        mView.getProtectPrice(httpResult.resultObject);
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
