/*
 * Adds, lists, fetches details of and updates Xc records through PublishXcModel. For each request
 * the presenter forwards the caller's arguments, then routes the reply back to the view. Every
 * callback first checks isAttachView(), then result.isSuccess(). Success goes to the view method
 * named like the request; a failed check sends exceptionMessage, and a transport failure sends the
 * model's message, to mView.onFail. Lists return one XcBean, details return XcDetailsBean, and add
 * and update return a String.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.PublishXcContract;
import com.evlatro.pet.model.PublishXcModel;
import com.evlatro.pet.model.entity.XcBean;
import com.evlatro.pet.model.entity.XcDetailsBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class PublishXcPresenter extends BasePresenter<PublishXcContract.IPublishXcView> implements PublishXcContract.IPublishXcPresenter {

    /**
     * Obtained from PublishXcModel.newInstance() once per presenter and used by all four requests.
     */
    private PublishXcModel model = PublishXcModel.newInstance();

    @Override
    public void addXcInfo(Map<String, Object> map) {
        // The map reaches the model as the caller built it; no keys are checked or added here.
        model.addXcInfo(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                // If the view detached first, the reply is dropped and the view hears neither
                // success nor failure.
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.addXcInfo(result.resultObject);
                    } else {
                        // exceptionMessage goes to the view as received, sharing onFail with
                        // transport errors.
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
                // Registers this request's Disposable with the base presenter via setDisposable.
                setDisposable(d);
            }
        });
    }

    @Override
    public void getXcList(Map<String, Object> map) {
        // The list request takes its filters as a map, while getXcDetails takes an id plus
        // separate paging values.
        model.getXcList(map, new ResultCallback<HttpResult<XcBean>>() {
            @Override
            public void onSuccess(HttpResult<XcBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // The whole XcBean is passed on; the presenter reads none of its fields.
                        mView.getXcList(result.resultObject);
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
    public void getXcDetails(String xcId, int pageIndex, int pageSize) {
        // xcId, pageIndex and pageSize go to the model unchanged, with no range check here.
        model.getXcDetails(xcId, pageIndex, pageSize, new ResultCallback<HttpResult<XcDetailsBean>>() {
            @Override
            public void onSuccess(HttpResult<XcDetailsBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // The details payload is passed on whole, so how a page of details is
                        // merged into what the view already shows is up to the view.
                        mView.getXcDetails(result.resultObject);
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
    public void updateXc(Map<String, Object> map) {
        // Same flow as addXcInfo; only the model call and the view method differ, and success
        // reports to updateXc on the view.
        model.updateXc(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.updateXc(result.resultObject);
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
