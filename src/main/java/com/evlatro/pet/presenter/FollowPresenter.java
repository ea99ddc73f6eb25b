/*
 * Follows or unfollows another user by id through FollowModel. Each method issues an independent
 * request and sends a successful string reply to the matching view method, follow or unFollow.
 * Errors from either request share the view's onFail. Nothing here stops follow and unFollow from
 * being called for the same id at once. Each request completes on its own, so the view sees
 * results in whatever order they arrive.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.FollowContract;
import com.evlatro.pet.model.FollowModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

/**
 * 关注、取关 Presenter
 */

public class FollowPresenter extends BasePresenter<FollowContract.IFollowView>
        implements FollowContract.IFollowPresenter
{
    private FollowModel model;

    public FollowPresenter()
    {
        // Created through the factory once and shared by both methods.
        model = FollowModel.newInstance();
    }

    @Override
    public void follow(String userId)
    {
        model.follow(userId, new ResultCallback<HttpResult<String>>()
        {
            @Override
            public void onSuccess(HttpResult<String> data)
            {
                if( isAttachView() )
                {
                    if( data.isSuccess() )
                    {
                        mView.follow(data.resultObject);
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

    @Override
    public void unFollow(String userId)
    {
        // Mirror of follow: same id argument and callback shape, with the successful reply going
        // to unFollow on the view.
        model.unFollow(userId, new ResultCallback<HttpResult<String>>()
        {
            @Override
            public void onSuccess(HttpResult<String> data)
            {
                if( isAttachView() )
                {
                    // A server-side refusal still enters onSuccess, so the isSuccess() check
                    // decides between unFollow and onFail.
                    if( data.isSuccess() )
                    {
                        mView.unFollow(data.resultObject);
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
