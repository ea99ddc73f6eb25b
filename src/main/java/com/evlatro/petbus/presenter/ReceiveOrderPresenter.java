/*
 * Connects the order-taking screen to ReceiveOrderModel for three requests: listing open orders,
 * loading one order's details, and taking an order. Each method forwards its arguments to the
 * model call of the same name. Each callback then delivers resultObject to the matching view
 * method when isSuccess() is true, and sends the message to mView.onFail otherwise. No view method
 * runs while isAttachView() is false, and each request's Disposable is passed to setDisposable.
 */
package com.evlatro.petbus.presenter;

import com.evlatro.petbus.model.ReceiveOrderContract;
import com.evlatro.petbus.model.ReceiveOrderModel;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderBean;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderDetailsBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class ReceiveOrderPresenter extends BasePresenter<ReceiveOrderContract.IReceiveOrderView>
        implements ReceiveOrderContract.IReceiveOrderPresenter {
    /**
     * A single model instance per presenter, used by all three requests.
     */
    private ReceiveOrderModel model = ReceiveOrderModel.newInstance();

    @Override
    public void getReceiveOrderList(String departure, String arrivals, int page, int pageSize, int type) {
        // departure and arrivals are passed as given, and page, pageSize and type are not checked
        // here. Any filtering or paging happens behind the model.
        model.getReceiveOrderList(departure, arrivals, page, pageSize, type, new ResultCallback<HttpResult<PetBusReceiverOrderBean>>() {
            @Override
            public void onSuccess(HttpResult<PetBusReceiverOrderBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // The whole PetBusReceiverOrderBean goes to the view, which does any
                        // unpacking or list merging for later pages.
                        mView.getReceiveOrderList(result.resultObject);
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

    @Override
    public void getReceiveOrderDetails(String orderId) {
        // Returns the same details bean type as PetBusMyOrderPresenter.getMyOrderDetails, but
        // through a different model call.
        model.getReceiveOrderDetails(orderId, new ResultCallback<HttpResult<PetBusReceiverOrderDetailsBean>>() {
            @Override
            public void onSuccess(HttpResult<PetBusReceiverOrderDetailsBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getReceiveOrderDetails(result.resultObject);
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

    @Override
    public void driverReceiverOrder(String orderId) {
        // orderId is forwarded unchecked. A second call for the same order sends a second request,
        // because the presenter keeps no record of orders already taken.
        model.driverReceiverOrder(orderId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // The view learns the order was taken only from this call. A refused
                        // attempt arrives on onFail with the server's exceptionMessage.
                        mView.driverReceiverOrder(result.resultObject);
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
                // Shares the base presenter's disposable handling with the list and details
                // requests.
                setDisposable(disposable);
            }
        });
    }
}
