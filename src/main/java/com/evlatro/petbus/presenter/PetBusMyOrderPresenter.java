/*
 * Forwards order requests from a view to a PetBusMyOrderModel and sends each reply back to the
 * view. Each public method passes its arguments unchanged to the model method of the same name,
 * along with an anonymous ResultCallback. A reply whose isSuccess() is true delivers resultObject
 * to the matching view method. A reply that reports failure, or a call to onFail, sends the
 * message to mView.onFail. Nothing reaches mView while isAttachView() is false, and every request
 * hands its Disposable to setDisposable.
 */
package com.evlatro.petbus.presenter;

import com.evlatro.petbus.model.PetBusMyOrderContract;
import com.evlatro.petbus.model.PetBusMyOrderModel;
import com.evlatro.petbus.model.entity.PetBusMyOrderBean;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderDetailsBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class PetBusMyOrderPresenter extends
        BasePresenter<PetBusMyOrderContract.IPetBusMyOrderView> implements
        PetBusMyOrderContract.IPetBusMyOrderPresenter {
    /**
     * Created once per presenter and shared by all five requests, so every call goes through the
     * same model object.
     */
    private PetBusMyOrderModel model = PetBusMyOrderModel.newInstance();

    @Override
    public void getMyOrderList(int page, int pageSize, int status, int shopType) {
        // The four ints go to the model as given, without range checks here.
        model.getMyOrderList(page, pageSize, status, shopType, new ResultCallback<HttpResult<PetBusMyOrderBean>>() {
            @Override
            public void onSuccess(HttpResult<PetBusMyOrderBean> result) {
                // The check comes before the success test, so a reply that arrives after the view
                // is detached is dropped whether it succeeded or failed.
                if (isAttachView()) {
                    // Failures arrive on two paths. Here, a reply that came back but reports
                    // failure is reported with its exceptionMessage. In onFail below, only a
                    // message string is available.
                    if (result.isSuccess()) {
                        mView.getMyOrderList(result.resultObject);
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
                // All five requests store their subscription through this one call, so how earlier
                // subscriptions are kept or released depends on BasePresenter.
                setDisposable(disposable);
            }
        });
    }

    @Override
    public void getMyOrderDetails(String orderId) {
        // orderId is passed on without a null or empty check.
        model.getMyOrderDetails(orderId, new ResultCallback<HttpResult<PetBusReceiverOrderDetailsBean>>() {
            @Override
            public void onSuccess(HttpResult<PetBusReceiverOrderDetailsBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getMyOrderDetails(result.resultObject);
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
    public void cancelOrder(String orderId) {
        model.cancelOrder(orderId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // The String in resultObject goes to the view as is, even if it is null.
                        mView.cancelOrder(result.resultObject);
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
    public void getDriverOrderList(int page, int pageSize, int status, int shopType) {
        // The request and reply types are the same as in getMyOrderList. Only the model call
        // differs.
        model.getDriverOrderList(page, pageSize, status, shopType, new ResultCallback<HttpResult<PetBusMyOrderBean>>() {
            @Override
            public void onSuccess(HttpResult<PetBusMyOrderBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // Driver orders arrive on mView.getMyOrderList, the same callback the
                        // customer list uses. A view that issues both requests cannot tell from
                        // the callback which one answered, so it has to track that itself.
                        mView.getMyOrderList(result.resultObject);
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
    public void closePayOrder(String orderId) {
        model.closePayOrder(orderId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // The confirmation reaches the view only on success. A server refusal goes
                        // to onFail like every other error.
                        mView.closePayOrder(result.resultObject);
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
