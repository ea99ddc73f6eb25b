/*
 * Presenter that asks DriverApplyInfoModel for the driver application info, with no arguments, and
 * delivers the result to the attached view. A response whose isSuccess() is true passes its
 * DriverApplyInfoBean to getDriverApplyInfo. A failure reported by the server and a transport
 * failure both end in the view's onFail with a message. Nothing reaches the view unless
 * isAttachView() holds when the response arrives.
 */
package com.evlatro.petbus.presenter;

import com.evlatro.petbus.model.DriverApplyInfoContract;
import com.evlatro.petbus.model.DriverApplyInfoModel;
import com.evlatro.petbus.model.entity.DriverApplyInfoBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

/**
 * 【认证申请业务实现】
 */
public class DriverApplyInfoPresenter extends BasePresenter<DriverApplyInfoContract.IDriverApplyInfoView> implements DriverApplyInfoContract.IDriverApplyInfoPresenter {

    /**
     * Model instance created once per presenter from its factory method.
     */
    private DriverApplyInfoModel model = DriverApplyInfoModel.newInstance();

    @Override
    public void getDriverApplyInfo() {

        model.getDriverApplyInfo(new ResultCallback<HttpResult<DriverApplyInfoBean>>() {
            @Override
            public void onSuccess(HttpResult<DriverApplyInfoBean> httpResult) {
                if (isAttachView()) {
                    if (httpResult.isSuccess()) {
                        mView.getDriverApplyInfo(httpResult.resultObject);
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
