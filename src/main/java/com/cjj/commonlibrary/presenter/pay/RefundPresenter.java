/*
 * Requests a refund with caller-supplied parameters and reports the outcome to the attached refund
 * view. The model's callback splits three ways: a success with a result code hands the reply
 * object to the view's refund, any other server reply goes to onFail with its exception message,
 * and a transport error goes to onFail with its error string.
 */
package com.cjj.commonlibrary.presenter.pay;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.pay.RefundContract;
import com.cjj.commonlibrary.model.bean.pay.RefundModel;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 功能描述： ---退款
 **/
public class RefundPresenter extends BasePresenter<RefundContract.IRefundView> implements RefundContract.IRefundPresenter {
    private RefundModel model;
    
    public RefundPresenter() {
        model = RefundModel.newInstance();
    }
    
    @Override
    public void refund(Map<String, Object> params) {
        model.refund(params, new ResultCallback<HttpResult<Object>>() {
            @Override
            public void onSuccess(HttpResult<Object> result) {
                if (isAttachView())
                    if (result.isSuccess() && result.resultCode != null) {
                        mView.refund(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
            }
            
            @Override
            public void onFail(String error) {
                if (isAttachView())
                    mView.onFail(error);
            }
            
            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
}
