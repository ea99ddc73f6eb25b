/*
 * Links the store-details view to StoreDetailsModel through three independent requests: store
 * details, the shop server list and a page of goods. Each one passes its arguments straight to the
 * model and gets its reply through a ResultCallback. On a successful reply, resultObject goes to
 * the view method of the same name. On an unsuccessful one, exceptionMessage goes to onFail, and a
 * request error goes to onFail as errMsg, each only while isAttachView() is true. The requests
 * share only the model, so they may be called in any order, and each Disposable is handed to
 * setDisposable.
 */
package com.evlatro.store.presenter;

import com.evlatro.store.entity.StoreDetailsBean;
import com.evlatro.store.entity.StoreDetailsGoodsBean;
import com.evlatro.store.entity.StoreDetailsMenuBean;
import com.evlatro.store.model.StoreDetailsContract;
import com.evlatro.store.model.StoreDetailsModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class StoreDetailsPresenter extends BasePresenter<StoreDetailsContract.IStoreDetailsView>
        implements
        StoreDetailsContract.IStoreDetailsPresenter {

    /**
     * Model instance created in the constructor and used by all three requests.
     */
    private StoreDetailsModel model;

    public StoreDetailsPresenter() {
        this.model = StoreDetailsModel.newInstance();
    }

    /**
     * Loads the store record for a member id and a store id; the view receives a StoreDetailsBean.
     */
    @Override
    public void getStoreDetails(String memberId, String storeId) {
        model.getStoreDetails(memberId, storeId, new ResultCallback<HttpResult<StoreDetailsBean>>() {
            @Override
            public void onSuccess(HttpResult<StoreDetailsBean> baseData) {
                // Checks attachment before looking at the result, so an unattached view gets
                // neither success nor failure.
                if (isAttachView()) {
                    if (baseData.isSuccess()) {
                        mView.getStoreDetails(baseData.resultObject);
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

    /**
     * Loads a page of the server list; LatX and LatY are strings passed on without parsing or
     * checks, and the view gets a StoreDetailsMenuBean.
     */
    @Override
    public void getShopServerList(int page, int pageSize, String LatX, String LatY) {
        model.getShopServerList(page, pageSize, LatX, LatY,
                new ResultCallback<HttpResult<StoreDetailsMenuBean>>() {
                    @Override
                    public void onSuccess(HttpResult<StoreDetailsMenuBean> baseData) {
                        if (isAttachView()) {
                            if (baseData.isSuccess()) {
                                mView.getShopServerList(baseData.resultObject);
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


    /**
     * Loads a page of a store's goods filtered by topCatId, keyword and the int pet value; the
     * view gets a StoreDetailsGoodsBean.
     */
    @Override
    public void getStoreGoodsList(int page, int pageSize, String storeId, String topCatId,
                                  String keyword, int pet) {
        model.getStoreGoodsList(page, pageSize, storeId, topCatId, keyword, pet,
                new ResultCallback<HttpResult<StoreDetailsGoodsBean>>() {
                    @Override
                    public void onSuccess(HttpResult<StoreDetailsGoodsBean> baseData) {
                        if (isAttachView()) {
                            if (baseData.isSuccess()) {
                                mView.getStoreGoodsList(baseData.resultObject);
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

                    // Stores the subscription through the base presenter for each call, including
                    // repeated page loads.
                    @Override
                    public void onDisposable(Disposable disposable) {
                        setDisposable(disposable);
                    }
                });
    }
}
