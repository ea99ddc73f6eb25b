/*
 * Sends add, list, details and update requests for Zr records through PublishZrModel and routes
 * each reply to the attached IPublishZrView. Every method has the same shape. The model gets an
 * anonymous ResultCallback, and a reply is handled only while isAttachView() is true. A reply
 * whose isSuccess() is true passes its resultObject to the view method of the same name, and
 * anything else ends at mView.onFail. Each request's Disposable goes to the inherited
 * setDisposable as soon as the model reports it.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.PublishZrContract;
import com.evlatro.pet.model.PublishZrModel;
import com.evlatro.pet.model.entity.ZrBean;
import com.evlatro.pet.model.entity.ZrDetailsBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 发起转让 Presenter
 */
public class PublishZrPresenter extends BasePresenter<PublishZrContract.IPublishZrView> implements PublishZrContract.IPublishZrPresenter {

    /**
     * One model instance from PublishZrModel.newInstance() serves all four requests of this
     * presenter.
     */
    private PublishZrModel model = PublishZrModel.newInstance();

    @Override
    public void addZrInfo(Map<String, Object> map) {
        // The map is passed to the model unchanged; its keys and values are not checked here, so
        // an empty map goes out as given.
        model.addZrInfo(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                // A reply can arrive after the view has gone away; this check drops it instead of
                // calling mView.
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.addZrInfo(result.resultObject);
                    } else {
                        // A reply the server marks as failed still arrives through onSuccess. Its
                        // exceptionMessage goes through the same onFail as transport errors, so
                        // the view cannot tell the two apart.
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
                // The request's subscription is handed to the base presenter here rather than kept
                // in this callback.
                setDisposable(d);
            }
        });
    }

    @Override
    public void getZrList(Map<String, Object> map) {
        // The list reply is a single ZrBean, and it reaches the view exactly as delivered.
        model.getZrList(map, new ResultCallback<HttpResult<ZrBean>>() {
            @Override
            public void onSuccess(HttpResult<ZrBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getZrList(result.resultObject);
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
    public void getZrDetails(String id) {
        // The id goes to the model unchanged; an empty id is not rejected here.
        model.getZrDetails(id, new ResultCallback<HttpResult<ZrDetailsBean>>() {
            @Override
            public void onSuccess(HttpResult<ZrDetailsBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getZrDetails(result.resultObject);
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
    public void updateZr(Map<String, Object> map) {
        model.updateZr(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.updateZr(result.resultObject);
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
