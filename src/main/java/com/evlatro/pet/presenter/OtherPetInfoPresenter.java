/*
 * Fetches the list of pets for a given userId through OtherPetInfoModel. While the view is
 * attached, the List of MePetBean.DataBean goes to the view, or the error text goes to onFail.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.OtherPetInfoContract;
import com.evlatro.pet.model.OtherPetInfoModel;
import com.evlatro.pet.model.entity.MePetBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class OtherPetInfoPresenter extends BasePresenter<OtherPetInfoContract.IOtherPetInfoView>
         implements OtherPetInfoContract.IOtherPetInfoPresenter {

    private OtherPetInfoModel model = new OtherPetInfoModel();

    @Override
    public void getOtherPetInfoList(String userId) {
        model.getOtherPetInfoList(userId, new ResultCallback<HttpResult<List<MePetBean.DataBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<MePetBean.DataBean>> data) {
                if (isAttachView()) {
                    // The list goes to the view as returned, possibly empty; no null or size check
                    // is made here.
                    if (data.isSuccess()) mView.getOtherPetInfoList(data.resultObject);
                    else mView.onFail(data.exceptionMessage);
                }
            }

            @Override
            public void onFail(String exception) {
                if (isAttachView()) mView.onFail(exception);
            }

            @Override
            public void onDisposable(Disposable d) {
                // The subscription is passed to the base class through setDisposable as soon as
                // the model reports it.
                setDisposable(d);
            }
        });
    }
}
