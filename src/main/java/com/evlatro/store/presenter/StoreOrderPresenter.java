/*
 * Relays order requests from the view to StoreOrderModel and routes each answer back to the view
 * held by BasePresenter. Every method hands the model its arguments plus a callback. The five
 * ResultCallback-based methods share one shape. A response that passes isSuccess() reaches a view
 * method named after the request. A server refusal or a transport error reaches mView.onFail. The
 * subscription is passed to setDisposable. calPrice instead uses a single lambda.
 */
package com.evlatro.store.presenter;

import com.evlatro.store.entity.StoreCommentsBean;
import com.evlatro.store.entity.StoreOrderBean;
import com.evlatro.store.entity.SubmitOrderBean;
import com.evlatro.store.model.StoreOrderContract;
import com.evlatro.store.model.StoreOrderModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;
import com.cjj.commonlibrary.view.BaseActivity;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class StoreOrderPresenter extends BasePresenter<StoreOrderContract.IStoreOrderView>
        implements StoreOrderContract.IStoreOrderPresenter {
    /**
     * Set once in the constructor and used by every request method; nothing in this class
     * reassigns it afterwards.
     */
    private StoreOrderModel model;

    public StoreOrderPresenter() {
        this.model = StoreOrderModel.newInstance();
    }

    public void calPrice(BaseActivity context, Map<String, Object> map) {
        // The lambda forwards only resultObject to calPriceSuccess, and the BaseActivity is handed
        // to the model untouched.
        model.getCalCouponPrice(context, map, result -> mView.calPriceSuccess(result.resultObject));
    }

    /**
     * 提交订单
     */
    @Override
    public void submitOrder(Map<String, Object> map) {
        model.submitOrder(map, new ResultCallback<HttpResult<SubmitOrderBean>>() {
            @Override
            public void onSuccess(HttpResult<SubmitOrderBean> result) {
                // The view may have been detached while the request ran, so nothing is delivered
                // unless isAttachView() is true; otherwise the result is dropped without notice.
                if (isAttachView()) {
                    // A response that arrived can still carry a server refusal; isSuccess()
                    // separates the two, and a refusal shows its exceptionMessage through the same
                    // onFail used for network errors.
                    if (result.isSuccess()) {
                        mView.submitOrder(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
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
            public void onDisposable(Disposable disposable) {
                // Hands the subscription to the base presenter; every callback below repeats this
                // same hookup.
                setDisposable(disposable);
            }
        });
    }

    /**
     * 获取订单列表
     */
    @Override
    public void getOrderList(int pageNo, int pageSize, int status) {
        // pageNo, pageSize and status go to the model unchanged; the presenter keeps no page
        // counter, so the caller must track which page comes next.
        model.getOrderList(pageNo, pageSize, status, new ResultCallback<HttpResult<StoreOrderBean>>() {
            @Override
            public void onSuccess(HttpResult<StoreOrderBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getOrderList(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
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
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }

    /**
     * 获取订单详情
     */
    @Override
    public void getOrderDetails(String orderNo) {
        // The result type is the nested StoreOrderBean.DataBean rather than the StoreOrderBean
        // wrapper that getOrderList receives.
        model.getOrderDetails(orderNo, new ResultCallback<HttpResult<StoreOrderBean.DataBean>>() {
            @Override
            public void onSuccess(HttpResult<StoreOrderBean.DataBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getOrderDetails(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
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
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }

    /**
     * 获取评论订单列表
     */
    @Override
    public void getCommentsOrderList(int pageNo, int pageSize) {
        // Unlike getOrderList, no status filter is sent, only the page number and size.
        model.getCommentsOrderList(pageNo, pageSize, new ResultCallback<HttpResult<StoreCommentsBean>>() {
            @Override
            public void onSuccess(HttpResult<StoreCommentsBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getCommentsOrderList(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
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
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }

    /**
     * 关闭订单
     */
    @Override
    public void closeOrder(Map<String, Object> map) {
        // The close request yields a String result, which is passed to mView.closeOrder as is on
        // success.
        model.closeOrder(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.closeOrder(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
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
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
}
