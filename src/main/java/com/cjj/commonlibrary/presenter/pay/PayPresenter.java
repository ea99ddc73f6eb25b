/*
 * Fetches order payment parameters for a pay view: getPayInfo passes the caller's map to the
 * model, and the callback routes the reply back through the attached view. A successful reply
 * delivers its PayParamsBean to the view's getPayInfo, while a failed server reply and a transport
 * error both end at the view's onFail.
 */
package com.cjj.commonlibrary.presenter.pay;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.pay.PayContract;
import com.cjj.commonlibrary.model.bean.pay.PayModel;
import com.cjj.commonlibrary.model.bean.pay.PayParamsBean;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 功能描述： 支付 订单支付接口
 **/
public class PayPresenter extends BasePresenter<PayContract.IPayView> implements PayContract.IPayPresenter {
    /**
     * Created once by PayModel.newInstance in the constructor and used for every request.
     */
    private PayModel model;
    
    public PayPresenter() {
        model = PayModel.newInstance();
    }
    
    @Override
    public void getPayInfo(Map<String, Object> params) {
        model.getPayInfo(params, new ResultCallback<HttpResult<PayParamsBean>>() {
            @Override
            public void onSuccess(HttpResult<PayParamsBean> result) {
                // The inner if-else has no braces and forms the whole body of this check, so when
                // isAttachView() is false neither the data nor the error reaches the view.
                if (isAttachView())
                    if (result.isSuccess()) {
                        mView.getPayInfo(result.resultObject);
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
