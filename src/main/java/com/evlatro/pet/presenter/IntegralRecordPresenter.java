/*
 * Fetches one page of integral records. getIntegralRecordList forwards pageNo and pageSize to
 * IntegralRecordModel. The callback passes the IntegralRecordBean from a successful reply to the
 * attached view, or sends any failure to onFail. Replies that arrive after the view detaches are
 * ignored.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.IntegralRecordContract;
import com.evlatro.pet.model.IntegralRecordModel;
import com.evlatro.pet.model.entity.IntegralRecordBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class IntegralRecordPresenter extends BasePresenter<IntegralRecordContract.IIntegralRecordView> implements IntegralRecordContract.IIntegralRecordPresenter{
    /**
     * Public, unlike the model fields of the other presenters here, so other code can read or
     * replace it; each request uses whichever instance the field holds at call time.
     */
    public IntegralRecordModel model = IntegralRecordModel.newInstance();
    /**
     * The paging values are not checked here; whether pageNo starts at 0 or 1 is decided by the
     * model or the server.
     */
    @Override
    public void getIntegralRecordList(int pageNo, int pageSize) {
        model.getIntegralRecordList(pageNo, pageSize, new ResultCallback<HttpResult<IntegralRecordBean>>() {
            @Override
            public void onSuccess(HttpResult<IntegralRecordBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getIntegralRecordList(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (isAttachView()) {
                    mView.onFail(error);
                }
            }

            // The request's subscription is handed to the base class as soon as the model creates
            // it.
            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
}
