/*
 * Presenter that fetches two independent pieces of data, the driver's own info and a user-about
 * record, through one MyDriverInfoModel, and neither request takes arguments. The two requests
 * share nothing but the model and the base presenter. They can be issued in any order, and their
 * responses handled in whatever order they arrive. For each one, an attached view gets the
 * resultObject on success, or onFail with the server's exceptionMessage or the transport error
 * string.
 */
package com.evlatro.petbus.presenter;

import com.evlatro.petbus.model.MyDriverInfoContract;
import com.evlatro.petbus.model.MyDriverInfoModel;
import com.evlatro.petbus.model.entity.PetBusMyDriverInfoBean;
import com.evlatro.petbus.model.entity.PetBusUserAboutBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

/**
 * 【司机信息业务实现】
 */
public class MyDriverInfoPresenter extends BasePresenter<MyDriverInfoContract.IMyDriverInfoView> implements MyDriverInfoContract.IMyDriverInfoPresenter {

    private MyDriverInfoModel model = MyDriverInfoModel.newInstance();

    @Override
    public void getMyDriverInfo() {

        model.getMyDriverInfo(new ResultCallback<HttpResult<PetBusMyDriverInfoBean>>() {
            @Override
            public void onSuccess(HttpResult<PetBusMyDriverInfoBean> httpResult) {

                // The guard means a response landing after the view is detached is dropped rather
                // than delivered.
                if (isAttachView()) {
                    if (httpResult.isSuccess()) {
                        mView.getMyDriverInfo(httpResult.resultObject);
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
    public void getUserAbout() {

        // The result type here is PetBusUserAboutBean, delivered to getUserAbout; the failure
        // paths match getMyDriverInfo.
        model.getUserAbout(new ResultCallback<HttpResult<PetBusUserAboutBean>>() {
            @Override
            public void onSuccess(HttpResult<PetBusUserAboutBean> httpResult) {
                if (isAttachView()) {
                    if (httpResult.isSuccess()) {
                        mView.getUserAbout(httpResult.resultObject);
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
