/*
 * Loads dynamic entries by sending a parameter map built by the caller to DyNamicModel, then
 * forwards the reply to the attached view. The presenter neither reads nor alters the map, so its
 * keys must already match what the model expects. A successful HttpResult hands its
 * DynamicBean.DataBean to getDynamicList. An unsuccessful result, or a request failure, reaches
 * the view as onFail with a message.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.DyNamicContract;
import com.evlatro.pet.model.DyNamicModel;
import com.evlatro.pet.model.entity.DynamicBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 获取动态列表 Presenter
 */

public class DyNamicPresenter extends BasePresenter<DyNamicContract.IDyNamicView>
        implements DyNamicContract.IDyNamicPresenter
{
    private DyNamicModel model;

    public DyNamicPresenter()
    {
        model = DyNamicModel.newInstance();
    }

    @Override
    public void getDynamicList(Map<String, Object> params)
    {
        model.getDynamicList(params, new ResultCallback<HttpResult<DynamicBean.DataBean>>()
        {
            @Override
            public void onSuccess(HttpResult<DynamicBean.DataBean> data)
            {
                if( isAttachView() )
                {
                    // Server-side rejections also arrive through onSuccess, so isSuccess()
                    // separates real data from an error message carried in exceptionMessage.
                    if( data.isSuccess() )
                    {
                        mView.getDynamicList(data.resultObject);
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
