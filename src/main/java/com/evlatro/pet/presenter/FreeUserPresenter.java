/*
 * Connects the free-use screens to FreeUseModel. Each of the five public methods forwards its
 * arguments to the model call of the same name and supplies an anonymous ResultCallback that
 * routes the outcome back to the view. If a reply's isSuccess() is true, its resultObject goes to
 * the view method of the same name. A reply flagged unsuccessful and a request failure both end in
 * mView.onFail. Every callback checks isAttachView() before touching mView, so a reply that
 * arrives after the view is gone is dropped. Each request's Disposable is passed to the inherited
 * setDisposable as soon as the model reports it.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.FreeUseContract;
import com.evlatro.pet.model.FreeUseModel;
import com.evlatro.pet.model.entity.ActionGoodsBean;
import com.evlatro.pet.model.entity.FreeUseBean;
import com.evlatro.pet.model.entity.FreeUseUserBean;
import com.evlatro.pet.model.entity.FreeUserDetailsBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class FreeUserPresenter extends BasePresenter<FreeUseContract.IFreeUseView> implements FreeUseContract.IFreeUsePresenter {

    /**
     * Obtained from the model's factory method once per presenter and shared by all five requests.
     */
    private FreeUseModel model = FreeUseModel.newInstance();

    /**
     * The map is passed through unchanged, so only the caller decides its keys and values; nothing
     * here validates it. A successful reply's ActionGoodsBean goes to mView.getFreeUseList.
     */
    @Override
    public void getFreeUseList(Map<String, Object> map) {
        model.getFreeUseList(map, new ResultCallback<HttpResult<ActionGoodsBean>>() {
            @Override
            public void onSuccess(HttpResult<ActionGoodsBean> result) {
                // Checked before any use of mView because the reply can arrive after the view has
                // been detached; in that case the result is discarded and no other callback is
                // made.
                if (isAttachView()) {
                    // A delivered reply can still report a server-side failure, so this flag
                    // chooses between the data path and onFail with the reply's exceptionMessage.
                    if (result.isSuccess()) {
                        mView.getFreeUseList(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Failures the model reports as a plain string reach the view through the same
                // onFail as server-flagged failures, so the view cannot tell the two apart.
                if (isAttachView()) {
                    mView.onFail(error);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {
                // Hands the in-flight request's subscription to the base class; the shown code
                // keeps no other reference to it.
                setDisposable(disposable);
            }
        });
    }

    /**
     * Sends only the id string. A successful reply's FreeUserDetailsBean goes to
     * mView.getFreeUseDetails.
     */
    @Override
    public void getFreeUseDetails(String freeId) {
        model.getFreeUseDetails(freeId, new ResultCallback<HttpResult<FreeUserDetailsBean>>() {
            @Override
            public void onSuccess(HttpResult<FreeUserDetailsBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getFreeUseDetails(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (isAttachView()) {
                    mView.onFail(error);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }

    /**
     * The reply body is a plain String, forwarded unchanged to mView.applyFreeUse; its content is
     * decided by the server, not here.
     */
    @Override
    public void applyFreeUse(Map<String, Object> map) {
        model.applyFreeUse(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.applyFreeUse(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (isAttachView()) {
                    mView.onFail(error);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }

    /**
     * The id, pageStart and pageSize go straight to the model with no range checks, so a zero or
     * negative page size reaches the request as given.
     */
    @Override
    public void getFreeUseUserList(String id, int pageStart, int pageSize) {
        model.getFreeUseUserList(id, pageStart, pageSize, new ResultCallback<HttpResult<FreeUseUserBean>>() {
            @Override
            public void onSuccess(HttpResult<FreeUseUserBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getFreeUseUserList(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (isAttachView()) {
                    mView.onFail(error);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }

    /**
     * Follows the same flow as getFreeUseList, but the reply type is FreeUseBean and it reaches
     * mView.getFreeUseActivity.
     */
    @Override
    public void getFreeUseActivity(Map<String, Object> map) {
        model.getFreeUseActivity(map, new ResultCallback<HttpResult<FreeUseBean>>() {
            @Override
            public void onSuccess(HttpResult<FreeUseBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getFreeUseActivity(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (isAttachView()) {
                    mView.onFail(error);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
}
