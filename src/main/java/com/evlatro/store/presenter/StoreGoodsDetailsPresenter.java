/*
 * Fetches one goods item for a store from StoreGoodsDetailsModel and passes the reply on to the
 * goods-details view. A successful HttpResult delivers its StoreGoodsBean to getGoodsDetails.
 * Otherwise exceptionMessage or the request error text goes to onFail, and none of these reach the
 * view unless isAttachView() is true. The request's Disposable goes to setDisposable from the base
 * presenter.
 */
package com.evlatro.store.presenter;

import com.evlatro.store.entity.StoreGoodsBean;
import com.evlatro.store.model.StoreGoodsDetailsContract;
import com.evlatro.store.model.StoreGoodsDetailsModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class StoreGoodsDetailsPresenter
        extends BasePresenter<StoreGoodsDetailsContract.IStoreGoodsDetailsView>
        implements StoreGoodsDetailsContract.IStoreGoodsDetailsPresenter {

    private StoreGoodsDetailsModel model;

    public StoreGoodsDetailsPresenter() {
        this.model = StoreGoodsDetailsModel.newInstance();
    }


    /**
     * storeId, mallId and userId go to the model exactly as given, and this method does no checks
     * on them.
     */
    @Override
    public void getGoodsDetails(String storeId, String mallId, String userId) {
        model.getGoodsDetails(storeId, mallId, userId, new ResultCallback<HttpResult<StoreGoodsBean>>() {
            @Override
            public void onSuccess(HttpResult<StoreGoodsBean> baseData) {
                if (isAttachView()) {
                    if (baseData.isSuccess()) {
                        mView.getGoodsDetails(baseData.resultObject);
                    } else {
                        mView.onFail(baseData.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (isAttachView()) {
                    mView.onFail(errMsg);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
}
