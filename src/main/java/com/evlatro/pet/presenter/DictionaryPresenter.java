/*
 * Fetches a list of dictionary entries of a given type through DictionaryModel and routes the
 * outcome to the attached view. The model reports back through a ResultCallback. If isSuccess() is
 * true, the view receives the resultObject list. If the response is flagged unsuccessful, its
 * exceptionMessage goes to onFail. A transport failure sends its own message to onFail.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.DictionaryContract;
import com.evlatro.pet.model.DictionaryModel;
import com.evlatro.pet.model.entity.DictionaryBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 获取字典相关 Presenter
 */

public class DictionaryPresenter extends BasePresenter<DictionaryContract.IDictionaryView>
        implements DictionaryContract.IDictionaryPresenter
{
    /**
     * Created once in the constructor and reused for every request this presenter makes.
     */
    private DictionaryModel model;

    public DictionaryPresenter()
    {
        model = new DictionaryModel();
    }

    @Override
    public void getDictionaryList(String type)
    {
        model.getDictionaryList(type, new ResultCallback<HttpResult<List<DictionaryBean>>>()
        {
            @Override
            public void onSuccess(HttpResult<List<DictionaryBean>> data)
            {
                // The response may arrive after the view has detached, so mView is only touched
                // while isAttachView() holds; otherwise the result is dropped.
                if( isAttachView() )
                {
                    if( data.isSuccess() )
                    {
                        mView.getDictionaryList(data.resultObject);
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
