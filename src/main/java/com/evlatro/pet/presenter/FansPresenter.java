/*
 * Requests one page of the fans list from FansModel by page number and page size, then sends the
 * FansBean from a successful reply to the view's getFansList. Server-reported errors and transport
 * failures both go to onFail, and only while the view is attached.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.FansContract;
import com.evlatro.pet.model.FansModel;
import com.evlatro.pet.model.entity.FansBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

/**
 * 获取粉丝列表 Presenter
 */

public class FansPresenter extends BasePresenter<FansContract.IFansView>
        implements FansContract.IFansPresenter
{
    private FansModel model;

    public FansPresenter()
    {
        // Obtained from the factory once for each presenter.
        model = FansModel.newInstance();
    }

    @Override
    public void getFansList(int current, int pageSize)
    {
        // current and pageSize pass through unchanged, so zero, negative or out-of-range values
        // are not rejected at this point.
        model.getFansList(current, pageSize, new ResultCallback<HttpResult<FansBean>>()
        {
            @Override
            public void onSuccess(HttpResult<FansBean> data)
            {
                if( isAttachView() )
                {
                    if( data.isSuccess() )
                    {
                        mView.getFansList(data.resultObject);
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
                setDisposable(disposable);
            }
        });
    }
}
