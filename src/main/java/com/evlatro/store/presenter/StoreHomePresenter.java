/*
 * Links the store home view to StoreHomeModel through two requests: a store search driven by a
 * parameter map, and a page of banners. Each one passes its arguments straight to the model. On a
 * successful reply, resultObject goes to the view method of the same name. Otherwise the reply's
 * exceptionMessage or the request error text goes to onFail. Replies reach the view only while
 * isAttachView() is true, and each request's Disposable goes to setDisposable.
 */
package com.evlatro.store.presenter;

import com.evlatro.store.entity.StoreBannerBean;
import com.evlatro.store.entity.StoreSearchBean;
import com.evlatro.store.model.StoreHomeContract;
import com.evlatro.store.model.StoreHomeModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class StoreHomePresenter extends BasePresenter<StoreHomeContract.IStoreHomeView>
        implements StoreHomeContract.IStorePresenter {

    /**
     * Created once in the constructor and shared by both requests.
     */
    private StoreHomeModel model;

    public StoreHomePresenter() {
        this.model = StoreHomeModel.newInstance();
    }

    /**
     * The search filters come entirely from the caller's map; this presenter neither adds nor
     * checks keys, and the view gets a StoreSearchBean.
     */
    @Override
    public void getSearchStoreList(Map<String, Object> params) {
        model.getSearchStoreList(params, new ResultCallback<HttpResult<StoreSearchBean>>() {
            @Override
            public void onSuccess(HttpResult<StoreSearchBean> baseData) {
                if (isAttachView()) {
                    if (baseData.isSuccess()) {
                        mView.getSearchStoreList(baseData.resultObject);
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
     * Loads banners by type, position and page; the four ints are passed through unchanged, and
     * the view gets a StoreBannerBean.
     */
    @Override
    public void getStoreBanner(int type, int position, int page, int pageSize) {
        model.getStoreBanner(type, position, page, pageSize,
                new ResultCallback<HttpResult<StoreBannerBean>>() {
                    @Override
                    public void onSuccess(HttpResult<StoreBannerBean> baseData) {
                        // Replies that arrive after the view is detached are ignored.
                        if (isAttachView()) {
                            if (baseData.isSuccess()) {
                                mView.getStoreBanner(baseData.resultObject);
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
