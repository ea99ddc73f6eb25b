/*
 * Serves two requests for the banner view through one BannerModel: banner pages, returned as
 * StoreBannerBean, and a user's product trials, returned as UserTrialBean. Each reply goes to the
 * matching view method only when isAttachView() is true and isSuccess() holds. An unsuccessful
 * reply's exceptionMessage and a failed request's message both go to mView.onFail. Every request
 * registers its Disposable through setDisposable. The two requests share no presenter state, so
 * they may run in either order.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.BannerContract;
import com.evlatro.pet.model.BannerModel;
import com.evlatro.pet.model.entity.UserTrialBean;
import com.evlatro.store.entity.StoreBannerBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class BannerPresenter extends BasePresenter<BannerContract.IBannerView> implements BannerContract.IBannerPresenter {

    private BannerModel model;

    public BannerPresenter() {
        model = new BannerModel();
    }

    @Override
    public void getBannerList(int pageNo, int pageSize, int status, int locationIndex) {
        // pageNo, pageSize, status and locationIndex go to the model unchanged.
        model.getBannerList(pageNo, pageSize, status, locationIndex, new ResultCallback<HttpResult<StoreBannerBean>>() {
            @Override
            public void onSuccess(HttpResult<StoreBannerBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // resultObject is passed on without a null or emptiness check, so an empty
                        // banner page reaches the view exactly as the server sent it.
                        mView.getBannerList(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView())
                    mView.onFail(message);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }

    @Override
    public void getUserProductTrial(int page, int size, String userId) {
        // Both requests funnel into the same mView.onFail, so the view cannot tell from the error
        // alone whether banners or trials failed.
        model.getUserProductTrial(page, size, userId, new ResultCallback<HttpResult<UserTrialBean>>() {
            @Override
            public void onSuccess(HttpResult<UserTrialBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getUserProductTrial(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView())
                    mView.onFail(message);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
}
