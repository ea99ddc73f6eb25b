/*
 * Fetches a page of users for an activity through a UseUserModel and returns it to the view. While
 * isAttachView() is true, a successful reply's UseUserBean goes to getUseUserList and any failure
 * goes to onFail.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.UseUserContract;
import com.evlatro.pet.model.UseUserModel;
import com.evlatro.pet.model.entity.UseUserBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class UseUserPresenter extends BasePresenter<UseUserContract.IUseUserView> implements UseUserContract.IUseUserPresenter {

    private UseUserModel model = new UseUserModel();

    /**
     * pageNo, pageSize, activityId and activitySkuId are passed to the model unchanged, in this order; nothing is
     * validated here.
     */
    @Override
    public void getUseUserList(int pageNo, int pageSize, String activityId,String activitySkuId) {
        model.getUseUserList(pageNo, pageSize, activityId,activitySkuId, new ResultCallback<HttpResult<UseUserBean>>() {
            @Override
            public void onSuccess(HttpResult<UseUserBean> value) {
                if (isAttachView()) {
                    if (value.isSuccess()) {
                        // The presenter keeps no paging state, so the view has to track which
                        // pageNo to ask for next.
                        mView.getUseUserList(value.resultObject);
                    } else {
                        mView.onFail(value.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (isAttachView()) {
                    mView.onFail(errorMsg);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                // The Disposable is handed to the base presenter via setDisposable.
                setDisposable(d);
            }

        });
    }
}
