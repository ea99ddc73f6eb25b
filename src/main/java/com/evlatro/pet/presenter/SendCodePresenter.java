/*
 * Passes one send-code request from the view to a SendCodeModel and returns the outcome. A
 * successful reply's resultObject goes to the view's sendCode, and a failed reply or call goes to
 * onFail. Neither reaches the view unless isAttachView() is true.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.SendCodeContract;
import com.evlatro.pet.model.SendCodeModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class SendCodePresenter extends BasePresenter<SendCodeContract.ISendCodeView> implements SendCodeContract.ISendPresenter{

    private SendCodeModel model = new SendCodeModel();

    /**
     * sendType, mobile, first and second reach the model unchanged; no check is done here.
     */
    @Override
    public void sendCode(String sendType, String mobile,int first,int second) {
        model.sendCode(sendType,mobile,first,second,new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> value) {
                if(isAttachView()){
                    if(value.isSuccess()){
                        mView.sendCode(value.resultObject);
                    }else{
                        // Server-side failure and transport failure both arrive at onFail, so the
                        // view gets only a message string.
                        mView.onFail(value.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if(isAttachView()){
                    mView.onFail(errorMsg);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                // The request's Disposable is handed to the base presenter.
                setDisposable(d);
            }
        });
    }
}
