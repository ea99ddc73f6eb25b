/*
 * Loads one frequently asked question by id through FAQDetailsModel and forwards the
 * FAQDetailsBean to the attached view. A successful HttpResult goes to getFAQDetails. An
 * unsuccessful result sends its exceptionMessage to onFail, and a request failure sends its
 * message there too.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.FAQDetailsContract;
import com.evlatro.pet.model.FAQDetailsModel;
import com.evlatro.pet.model.entity.FAQDetailsBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

/**
 * 获取常见问题详情 Presenter
 */

public class FAQDetailsPresenter extends BasePresenter<FAQDetailsContract.IFAQDetailsView>
        implements FAQDetailsContract.IFAQDetailsPresenter
{
    /**
     * Created directly with new in the constructor, unlike the presenters that obtain their model
     * from a newInstance() factory.
     */
    private FAQDetailsModel model;

    public FAQDetailsPresenter()
    {
        model = new FAQDetailsModel();
    }

    @Override
    public void getFAQDetails(String id)
    {
        model.getFAQDetails(id, new ResultCallback<HttpResult<FAQDetailsBean>>()
        {
            @Override
            public void onSuccess(HttpResult<FAQDetailsBean> data)
            {
                // Replies that arrive after the view has detached are ignored, since mView is only
                // used while isAttachView() is true.
                if( isAttachView() )
                {
                    if( data.isSuccess() )
                    {
                        mView.getFAQDetails(data.resultObject);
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
