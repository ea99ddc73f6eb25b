/*
 * Retrieves detail records by id through two independent requests on DynamicDetailsModel,
 * getDynamicDetails and queryCpDetailsInfo, both yielding a DetailsBean. Each method builds its
 * own ResultCallback with the same shape. When the view is attached, a successful result goes to
 * the matching view method, and an unsuccessful one or a transport failure goes to the shared
 * onFail. Because both paths report errors through the same onFail, the view cannot tell from the
 * callback alone which request failed.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.DynamicDetailsContract;
import com.evlatro.pet.model.DynamicDetailsModel;
import com.evlatro.pet.model.entity.DetailsBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

/**
 * 获取动态详情 Presenter
 */

public class DynamicDetailsPresenter extends BasePresenter<DynamicDetailsContract.IDynamicDetailsView>
        implements DynamicDetailsContract.IDynamicDetailsPresenter
{
    /**
     * Obtained once from the factory in the constructor and shared by both request methods.
     */
    private DynamicDetailsModel model;

    public DynamicDetailsPresenter()
    {
        model = DynamicDetailsModel.newInstance();
    }

    @Override
    public void getDynamicDetails(String id)
    {
        model.getDynamicDetails(id, new ResultCallback<HttpResult<DetailsBean>>()
        {
            @Override
            public void onSuccess(HttpResult<DetailsBean> data)
            {
                if( isAttachView() )
                {
                    if( data.isSuccess() )
                    {
                        mView.getDynamicDetails(data.resultObject);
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
                    // A failure only reaches the view while it is attached; the error for a
                    // detached view is discarded.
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

    @Override
    public void queryCpDetailsInfo(String id)
    {
        // Same id-based flow as getDynamicDetails but against a different model call, and its
        // successful result goes to queryCpDetailsInfo on the view instead.
        model.queryCpDetailsInfo(id, new ResultCallback<HttpResult<DetailsBean>>()
        {
            @Override
            public void onSuccess(HttpResult<DetailsBean> data)
            {
                if( isAttachView() )
                {
                    if( data.isSuccess() )
                    {
                        mView.queryCpDetailsInfo(data.resultObject);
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
