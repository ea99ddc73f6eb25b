/*
 * Submits feedback, built by the caller as a parameter map, through FeedbackModel and reports the
 * string reply to the view's feedback method. When the response's isSuccess() is false, its
 * exceptionMessage goes to onFail instead. A transport failure sends its own message to onFail.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.FeedbackContract;
import com.evlatro.pet.model.FeedbackModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 意见反馈 Presenter
 */

public class FeedbackPresenter extends BasePresenter<FeedbackContract.IFeedbackView>
        implements FeedbackContract.IFeedbackPresenter
{
    private FeedbackModel model;

    public FeedbackPresenter()
    {
        model = new FeedbackModel();
    }

    @Override
    public void feedback(Map<String, Object> params)
    {
        // No validation happens here, so an empty map is sent as is, and any rejection comes back
        // as an unsuccessful result or a failure.
        model.feedback(params, new ResultCallback<HttpResult<String>>()
        {
            @Override
            public void onSuccess(HttpResult<String> data)
            {
                if( isAttachView() )
                {
                    if( data.isSuccess() )
                    {
                        mView.feedback(data.resultObject);
                    }
                    else
                    {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String msg)
            {
                // A failure raised after the view detaches is dropped.
                if( isAttachView() )
                {
                    mView.onFail(msg);
                }
            }

            @Override
            public void onDisposable(Disposable disposable)
            {
                setDisposable(disposable);
            }
        });
    }
}
