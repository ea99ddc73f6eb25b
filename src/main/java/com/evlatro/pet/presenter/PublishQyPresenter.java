/*
 * Adds, lists, fetches details of and updates Qy records through PublishQyModel. Each view method
 * receives the model's payload only after two checks: isAttachView() first, then
 * result.isSuccess(). A failed business check sends exceptionMessage to mView.onFail, and a
 * transport failure sends the model's message to the same method. Lists come back as one QyBean
 * and details as QyDetailsBean, while add and update return a String.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.PublishQyContract;
import com.evlatro.pet.model.PublishQyModel;
import com.evlatro.pet.model.entity.QyBean;
import com.evlatro.pet.model.entity.QyDetailsBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class PublishQyPresenter extends BasePresenter<PublishQyContract.IPublishQyView> implements PublishQyContract.IPublishQyPresenter {

    /**
     * Obtained from PublishQyModel.newInstance() once when the presenter is built, then shared by
     * all four requests.
     */
    private PublishQyModel model = PublishQyModel.newInstance();

    @Override
    public void addQyInfo(Map<String, Object> map) {
        // The caller's map goes to the model unchanged; this class adds no keys.
        model.addQyInfo(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                // Without this check a late reply could call a view that has gone; with it the
                // reply is dropped.
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.addQyInfo(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView()) {
                    mView.onFail(message);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                // Registers the request's Disposable with the base presenter through
                // setDisposable.
                setDisposable(d);
            }
        });
    }

    @Override
    public void getQyList(Map<String, Object> map) {
        // The list request takes its filters as a map, unlike getQyDetails, which takes an id and
        // fixed paging arguments.
        model.getQyList(map, new ResultCallback<HttpResult<QyBean>>() {
            @Override
            public void onSuccess(HttpResult<QyBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // The whole QyBean is handed over; any paging fields inside it are read by
                        // the view, not here.
                        mView.getQyList(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView()) {
                    mView.onFail(message);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void getQyDetails(String qyId, int pageIndex, int pageSize) {
        // qyId and both paging values are forwarded as given, so e.g. pageIndex 2 with pageSize 10
        // reaches the model as exactly those numbers.
        model.getQyDetails(qyId, pageIndex, pageSize, new ResultCallback<HttpResult<QyDetailsBean>>() {
            @Override
            public void onSuccess(HttpResult<QyDetailsBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getQyDetails(result.resultObject);
                    } else {
                        // A failed business check shares onFail with transport errors, so the view
                        // shows one message either way.
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView()) {
                    mView.onFail(message);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void updateQy(Map<String, Object> map) {
        // Same flow as addQyInfo; only the model call and the view method differ.
        model.updateQy(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.updateQy(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView()) {
                    mView.onFail(message);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }
}
