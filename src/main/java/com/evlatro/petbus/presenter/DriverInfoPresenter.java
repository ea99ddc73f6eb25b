/*
 * Presenter that loads driver details for one order id through DriverInfoModel and passes the
 * outcome to the attached view. The order id goes to the model unchanged. A successful HttpResult
 * delivers its DriverInfoBean to getDriverInfoDetails. A server-side failure (exceptionMessage) or
 * a transport error (the message string) goes to onFail.
 */
package com.evlatro.petbus.presenter;

import com.evlatro.petbus.model.DriverInfoContract;
import com.evlatro.petbus.model.DriverInfoModel;
import com.evlatro.petbus.model.entity.DriverInfoBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

/**
 * 【司机详情业务实现】
 */
public class DriverInfoPresenter extends BasePresenter<DriverInfoContract.IDriverInfoView> implements DriverInfoContract.IDriverInfoPresenter {

    private DriverInfoModel model = DriverInfoModel.newInstance();

    @Override
    public void getDriverInfoDetails(String orderId) {

        model.getDriverInfoDetails(orderId, new ResultCallback<HttpResult<DriverInfoBean>>() {
            @Override
            public void onSuccess(HttpResult<DriverInfoBean> httpResult) {
                // Checked first, so a response that arrives after the view is detached causes no
                // view call at all, whether it succeeded or failed.
                if (isAttachView()) {
                    if (httpResult.isSuccess()) {
                        mView.getDriverInfoDetails(httpResult.resultObject);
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
