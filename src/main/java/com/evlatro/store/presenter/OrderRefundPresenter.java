/*
 * Links the order-refund view to OrderRefundModel. Each public method passes its arguments
 * unchanged to the matching model call, along with a ResultCallback that routes the reply back. If
 * the reply's isSuccess() is true, its resultObject goes to the view method of the same name. If
 * it is not, its exceptionMessage goes to onFail, and a request error sends errMsg to onFail. A
 * reply reaches the view only while isAttachView() is true, and every request's Disposable is
 * handed to the base presenter through setDisposable.
 */
package com.evlatro.store.presenter;

import com.evlatro.store.entity.StoreOrderRefundBean;
import com.evlatro.store.model.OrderRefundContract;
import com.evlatro.store.model.OrderRefundModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class OrderRefundPresenter extends BasePresenter<OrderRefundContract.IOrderRefundView> implements
        OrderRefundContract.IOrderRefundPresenter {

    /**
     * Model obtained once in the constructor and shared by all three requests.
     */
    private OrderRefundModel model;

    public OrderRefundPresenter() {
        this.model = OrderRefundModel.newInstance();
    }

    /**
     * Submits a refund described by a map the caller builds; on success the view gets the String
     * resultObject.
     */
    @Override
    public void refund(Map<String, Object> params) {
        model.refund(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> baseData) {
                // A reply that arrives while no view is attached is dropped, whether it succeeded
                // or not.
                if (isAttachView()) {
                    if (baseData.isSuccess()) {
                        mView.refund(baseData.resultObject);
                    } else {
                        mView.onFail(baseData.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (isAttachView()) {
                    mView.onFail(errMsg);
                }
            }

            // setDisposable is called whether or not a view is attached, so every request's
            // subscription reaches the base presenter.
            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }

    /**
     * Loads one page of refund orders; page, pageSize, type and the status array go to the model
     * as given, and the view gets a StoreOrderRefundBean.
     */
    @Override
    public void getRefundOrderList(int page, int pageSize, int type, int[] status) {
        model.getRefundOrderList(page, pageSize, type, status,
                new ResultCallback<HttpResult<StoreOrderRefundBean>>() {
                    @Override
                    public void onSuccess(HttpResult<StoreOrderRefundBean> baseData) {
                        if (isAttachView()) {
                            if (baseData.isSuccess()) {
                                mView.getRefundOrderList(baseData.resultObject);
                            } else {
                                mView.onFail(baseData.exceptionMessage);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        if (isAttachView()) {
                            mView.onFail(errMsg);
                        }
                    }

                    @Override
                    public void onDisposable(Disposable disposable) {
                        setDisposable(disposable);
                    }
                });
    }

    /**
     * Fetches a single refund by its id; unlike the list call, the result type is the nested
     * StoreOrderRefundBean.DataBean.
     */
    @Override
    public void getRefundDetails(String refundId) {
        model.getRefundDetails(refundId,
                new ResultCallback<HttpResult<StoreOrderRefundBean.DataBean>>() {
                    @Override
                    public void onSuccess(HttpResult<StoreOrderRefundBean.DataBean> baseData) {
                        if (isAttachView()) {
                            if (baseData.isSuccess()) {
                                mView.getRefundDetails(baseData.resultObject);
                            } else {
                                mView.onFail(baseData.exceptionMessage);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        if (isAttachView()) {
                            mView.onFail(errMsg);
                        }
                    }

                    @Override
                    public void onDisposable(Disposable disposable) {
                        setDisposable(disposable);
                    }
                });
    }
}
