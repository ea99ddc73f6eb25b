/*
 * Loads a page of MeFreeUseBean data. getMeFreeUseList forwards pageNo, pageSize and type to
 * MeFreeUseModel. While the view is attached, the bean from a successful reply goes to the view,
 * and failures go to onFail.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.MeFreeUseContract;
import com.evlatro.pet.model.MeFreeUseModel;
import com.evlatro.pet.model.entity.MeFreeUseBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class MeFreeUsePresenter extends BasePresenter<MeFreeUseContract.IMeFreeUseView> implements MeFreeUseContract.IMeFreeUsePresenter{
    /**
     * Created directly, one instance per presenter.
     */
    private MeFreeUseModel model = new MeFreeUseModel();

    /**
     * type is an int passed straight through; its meaning and allowed values are set by the model
     * or server, not checked here.
     */
    @Override
    public void getMeFreeUseList(int pageNo, int pageSize, int type) {
        model.getMeFreeUseList(pageNo, pageSize, type, new ResultCallback<HttpResult<MeFreeUseBean>>() {
            @Override
            public void onSuccess(HttpResult<MeFreeUseBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getMeFreeUseList(result.resultObject);
                    } else {
                        // A reply flagged unsuccessful reports its exceptionMessage through the
                        // same onFail used for request failures.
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

            @Override
            public void onDisposable(Disposable disposable) {
                // Passes the subscription to the base class as soon as the model reports it.
                setDisposable(disposable);
            }
        });
    }
}
