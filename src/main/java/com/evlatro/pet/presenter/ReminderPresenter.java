/*
 * Handles reminders through one ReminderModel: listing by pet and status, adding, dakaReminder,
 * reading details, deleting and updating. Five of the six methods share one shape. The model gets
 * an anonymous ResultCallback, and replies are dropped unless isAttachView() is true. A successful
 * reply's resultObject goes to the matching view method, and any failure goes to mView.onFail.
 * dakaReminder differs: on either kind of failure it shows a fixed toast through ToastUtils
 * instead of calling the view, so the view hears only about its successes. Every request's
 * Disposable is passed to setDisposable.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.ReminderContract;
import com.evlatro.pet.model.ReminderModel;
import com.evlatro.pet.model.entity.ReminderBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * 提醒 Presenter
 */
public class ReminderPresenter extends BasePresenter<ReminderContract.IReminderView> implements ReminderContract.IReminderPresenter {

    /**
     * Obtained once from ReminderModel.newInstance() and used by all six requests.
     */
    private ReminderModel model = ReminderModel.newInstance();

    /**
     * page, pageSize, petId and status pass through unchanged. The reply is a plain
     * List<ReminderBean> with no wrapper, so the view gets no paging information beyond the list
     * itself.
     */
    @Override
    public void getReminderList(int page, int pageSize, String petId, int status) {
        model.getReminderList(page, pageSize, petId, status, new ResultCallback<HttpResult<List<ReminderBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<ReminderBean>> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getReminderList(result.resultObject);
                    } else {
                        // A reply flagged unsuccessful still arrives through onSuccess; its
                        // exceptionMessage is what the view receives in onFail.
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
    public void addReminder(Map<String, Object> map) {
        model.addReminder(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.addReminder(result.resultObject);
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
    public void dakaReminder(String id) {
        // Takes only the reminder id, and the reply is a single ReminderBean.DataBean, the same
        // type the details request returns.
        model.dakaReminder(id, new ResultCallback<HttpResult<ReminderBean.DataBean>>() {
            @Override
            public void onSuccess(HttpResult<ReminderBean.DataBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.dakaReminder(result.resultObject);
                    } else {
                        // Here a server-side failure never reaches the view: the exceptionMessage
                        // is discarded and the user sees only this fixed toast text.
                        ToastUtils.showToast("打卡失败");
                    }
                }
            }

            // A transport failure for this request takes the same path as a server failure. The
            // message argument is never shown, and mView.onFail is not called.
            @Override
            public void onFail(String message) {
                // The toast is still gated on isAttachView(), so no toast appears if the view
                // detached before the reply.
                if (isAttachView()) {
                    ToastUtils.showToast("打卡失败");
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void getReminderDetails(String id) {
        // Details use ReminderBean.DataBean, so the dakaReminder reply and the details reply share
        // one type.
        model.getReminderDetails(id, new ResultCallback<HttpResult<ReminderBean.DataBean>>() {
            @Override
            public void onSuccess(HttpResult<ReminderBean.DataBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getReminderDetails(result.resultObject);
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
    public void deleteReminder(String id) {
        // Deletion forwards only the id; the String reply is passed to mView.deleteReminder
        // unchanged.
        model.deleteReminder(id, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.deleteReminder(result.resultObject);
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
    public void updateReminder(Map<String, Object> map) {
        // The map goes to the model as given; like addReminder, this method adds no fields of its
        // own.
        model.updateReminder(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.updateReminder(result.resultObject);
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
