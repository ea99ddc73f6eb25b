/*
 * Requests the chat token for a user through IMModel and hands the outcome to the attached view. A
 * successful result delivers its resultObject, while a failed result or a failed request delivers
 * a message to onFail.
 */
package com.cjj.commonlibrary.presenter;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.im.IMContract;
import com.cjj.commonlibrary.model.bean.im.IMModel;
import com.cjj.commonlibrary.model.bean.im.IMTokenBean;

import io.reactivex.disposables.Disposable;

public class IMPresenter extends BasePresenter<IMContract.IIMView> implements IMContract.IIMPresenter {

    private IMModel model;

    public IMPresenter() {
        model = IMModel.newInstance();
    }

    @Override
    public void getIMToken(String userId) {
        model.getIMToken(userId, new ResultCallback<HttpResult<IMTokenBean>>() {
            @Override
            public void onSuccess(HttpResult<IMTokenBean> result) {
                // Results that arrive after the view has been detached are dropped.
                if (isAttachView()) {
                    // isSuccess decides between passing on the token and passing on
                    // exceptionMessage.
                    if (result.isSuccess()) {
                        mView.getIMToken(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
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
                // Registering the subscription lets deAttachView cancel a request that is still in
                // flight.
                setDisposable(disposable);
            }
        });
    }
}
