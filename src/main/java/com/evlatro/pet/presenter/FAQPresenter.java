/*
 * Queries a list of frequently asked questions through FAQModel, using a parameter map supplied by
 * the caller, and hands the resulting FAQBean to the view's queryAqList. Failures reported in the
 * response body and failures reported by the transport both reach the view through onFail. Neither
 * path runs unless isAttachView() reports an attached view.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.FAQContract;
import com.evlatro.pet.model.FAQModel;
import com.evlatro.pet.model.entity.FAQBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 获取常见问题列表 Presenter
 */

public class FAQPresenter extends BasePresenter<FAQContract.IFAQView>
        implements FAQContract.IFAQPresenter
{
    private FAQModel model;

    public FAQPresenter()
    {
        model = new FAQModel();
    }

    @Override
    public void queryAqList(Map<String, Object> params)
    {
        // The parameter map is forwarded untouched, so any keys the request needs must already be
        // in it.
        model.queryAqList(params, new ResultCallback<HttpResult<FAQBean>>()
        {
            @Override
            public void onSuccess(HttpResult<FAQBean> data)
            {
                if( isAttachView() )
                {
                    if( data.isSuccess() )
                    {
                        mView.queryAqList(data.resultObject);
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
                if( isAttachView() )
                {
                    mView.onFail(msg);
                }
            }

            @Override
            public void onDisposable(Disposable disposable)
            {
                // Registers this request's Disposable with the base presenter.
                setDisposable(disposable);
            }
        });
    }
}
