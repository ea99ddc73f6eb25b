/*
 * Fetches a page of message notices of a given type and marks a message pack as read, each by
 * handing the request to MessageNoticeModel with an anonymous callback. Each callback touches the
 * view only while isAttachView() is true. A result whose isSuccess() holds goes to the matching
 * view method; otherwise its exceptionMessage goes to onFail. Each request's Disposable is passed
 * to the base class through setDisposable.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.MessageNoticeContract;
import com.evlatro.pet.model.MessageNoticeModel;
import com.evlatro.pet.model.entity.MessageNoticeBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class MessageNoticePresenter extends BasePresenter<MessageNoticeContract.IMessageNoticeView>
        implements MessageNoticeContract.IMessageNoticePresenter {

    private MessageNoticeModel model = new MessageNoticeModel();

    @Override
    public void getMessageNoticeList(int page, int pageSize, final int msgType) {
        model.getMessageNoticeList(page, pageSize, msgType, new ResultCallback<HttpResult<MessageNoticeBean.DataBean>>() {
            @Override
            public void onSuccess(HttpResult<MessageNoticeBean.DataBean> data) {
                // The attach check comes first, so a response that arrives after the view is gone
                // is dropped, whether it succeeded or failed.
                if (isAttachView()) {
                    if (data.isSuccess()) {
                        mView.getMessageNoticeList(data.resultObject, msgType);
                    } else {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String exception) {
                if (isAttachView()) mView.onFail(exception);
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void readMsg(String msgPackId) {
        model.readMsg(msgPackId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> data) {
                if (isAttachView()) {
                    if (data.isSuccess()) {
                        mView.readMsg(data.resultObject);
                    } else {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String exception) {
                if (isAttachView()) mView.onFail(exception);
            }

            // Both requests here pass their subscription to the base class the moment the model
            // reports it, before any result arrives.
            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }
}
