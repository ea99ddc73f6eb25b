/*
 * Loads a page of coupons through CouponModel and forwards the result to the attached view. It
 * handles success, failure and subscriptions the same way IMPresenter does.
 */
package com.cjj.commonlibrary.presenter.coupon;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.coupon.CouponBean;
import com.cjj.commonlibrary.model.bean.coupon.CouponContract;
import com.cjj.commonlibrary.model.bean.coupon.CouponModel;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class CouponPresenter extends BasePresenter<CouponContract.ICouponView> implements CouponContract.ICouponPresenter {

    private CouponModel model;

    public CouponPresenter() {
        this.model = CouponModel.newInstance();
    }

    @Override
    public void getCouponList(int page, int size, int type, String searchType) {
        // page, size, type and searchType are passed to the model unchanged, and this presenter
        // neither checks them nor fills in defaults.
        model.getCouponList(page, size, type, searchType, new ResultCallback<HttpResult<CouponBean>>() {
            @Override
            public void onSuccess(HttpResult<CouponBean> couponBeanHttpResult) {
                if (isAttachView()) {
                    // A response that arrives but reports failure reaches onFail with its
                    // exceptionMessage, just like a request that failed outright.
                    if (couponBeanHttpResult.isSuccess()) {
                        mView.getCouponList(couponBeanHttpResult.resultObject);
                    } else {
                        mView.onFail(couponBeanHttpResult.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                if (isAttachView()) {
                    mView.onFail(msg);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {
                // Tracked so that deAttachView cancels the request if the view goes away first.
                setDisposable(disposable);
            }
        });
    }
}
