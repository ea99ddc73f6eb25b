/*
 * Drives the exception reminders: creating one, listing them by pet with paging, reading one
 * entry, deleting and updating, each through ReminderExceptionModel. Every method hands its
 * arguments straight to the model along with an anonymous ResultCallback. On success the reply's
 * resultObject goes to the view method of the same name. A server-side failure (isSuccess() false)
 * and a transport failure both end in mView.onFail. All callbacks check isAttachView() first, so
 * nothing reaches a detached view, and each request's Disposable goes to setDisposable.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.ReminderExceptionContract;
import com.evlatro.pet.model.ReminderExceptionModel;
import com.evlatro.pet.model.entity.ReminderExceptionBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 异常提醒 Presenter
 */
public class ReminderExceptionPresenter extends BasePresenter<ReminderExceptionContract.IReminderExceptionView> implements ReminderExceptionContract.IReminderExceptionPresenter {

    /**
     * Created with new when the presenter is constructed; all five requests share this one
     * instance.
     */
    private ReminderExceptionModel model = new ReminderExceptionModel();


    @Override
    public void addReminderExceptionInfo(Map<String, Object> map) {
        // The map is forwarded untouched; which keys the server expects is not checked here.
        model.addReminderExceptionInfo(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                // Without this guard, a late network reply could call into a view that has already
                // been detached.
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.addReminderExceptionInfo(result.resultObject);
                    } else {
                        // The failure text is the server reply's exceptionMessage, not a fixed
                        // string, so the view shows whatever the server sent.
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

    /**
     * The paging values and petId go to the model as given. Nothing here checks them for
     * zero, negative or null values.
     */
    @Override
    public void getReminderExceptionList(int pageNum, int pageSize, String petId) {
        model.getReminderExceptionList(pageNum, pageSize, petId, new ResultCallback<HttpResult<ReminderExceptionBean>>() {
            @Override
            public void onSuccess(HttpResult<ReminderExceptionBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // The whole ReminderExceptionBean goes to the view; the presenter does not
                        // unpack it.
                        mView.getReminderExceptionList(result.resultObject);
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
    public void queryReminderExceptionDetails(String id) {
        // Details come back as the nested type ReminderExceptionBean.ListBean rather than as a
        // separate details bean.
        model.queryReminderExceptionDetails(id, new ResultCallback<HttpResult<ReminderExceptionBean.ListBean>>() {
            @Override
            public void onSuccess(HttpResult<ReminderExceptionBean.ListBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.queryReminderExceptionDetails(result.resultObject);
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
    public void deleteReminderException(String id) {
        // Deletion forwards only the id, and the String resultObject of the reply reaches the view
        // without being inspected.
        model.deleteReminderException(id, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.deleteReminderException(result.resultObject);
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
    public void updateReminderException(Map<String, Object> map) {
        // Like add, update takes the whole map and adds no fields of its own; the reply String is
        // forwarded unchanged.
        model.updateReminderException(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.updateReminderException(result.resultObject);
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
                // Each call registers its own Disposable through setDisposable, one for every
                // request made.
                setDisposable(d);
            }
        });
    }
}
