/*
 * Manages pet records through MePetModel: adding, updating, deleting, listing, fetching one pet's
 * details and the updateYxShow call. Every method sends its arguments to the model call of the
 * same name with a ResultCallback. While the view is attached, that callback gives a successful
 * reply's resultObject to the view method of the same name, and sends both server-flagged failures
 * and request failures to mView.onFail. The calls are independent, and the presenter keeps no
 * state between them, so reloading the list after a change is left to the view. Each request's
 * Disposable is handed to setDisposable.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.MePetContract;
import com.evlatro.pet.model.MePetModel;
import com.evlatro.pet.model.entity.MePetBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * 我的萌宠管理
 */
public class MePetPresenter extends BasePresenter<MePetContract.IMePetView> implements MePetContract.IMePetPresenter {
    /**
     * Obtained from the factory method once per presenter and shared by all six requests.
     */
    private MePetModel model = MePetModel.newInstance();

    /**
     * The caller-built map is passed unchanged, and the String reply goes to mView.addPetInfo;
     * nothing here checks which fields the map holds.
     */
    @Override
    public void addPetInfo(Map<String, Object> map) {
        model.addPetInfo(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    // The view receives only the String from the reply, not the new record, so it
                    // has to fetch the list again to see the added pet.
                    if (result.isSuccess()) {
                        mView.addPetInfo(result.resultObject);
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
     * Only the id is sent; an empty or null petId is not rejected here and reaches the model as
     * given.
     */
    @Override
    public void deletePetInfo(String petId) {
        model.deletePetInfo(petId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.deletePetInfo(result.resultObject);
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
     * Like addPetInfo, a whole caller-built map goes to the model and the String reply goes to
     * mView.updatePetInfo.
     */
    @Override
    public void updatePetInfo(Map<String, Object> map) {
        model.updatePetInfo(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.updatePetInfo(result.resultObject);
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
     * Takes no arguments. The reply is a List of MePetBean.DataBean handed to the view as is, so
     * an empty list reaches mView.getPetInfo like any other.
     */
    @Override
    public void getPetInfo() {
        model.getPetInfo(new ResultCallback<HttpResult<List<MePetBean.DataBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<MePetBean.DataBean>> result) {
                // Guarded like the other callbacks, since a list that arrives after the screen has
                // closed must not touch mView.
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getPetInfo(result.resultObject);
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
     * Sends only the id; the String reply goes to mView.updateYxShow unchanged.
     */
    @Override
    public void updateYxShow(String id) {
        model.updateYxShow(id, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.updateYxShow(result.resultObject);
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
     * Delivers a single MePetBean.DataBean, the same element type that getPetInfo returns in its
     * list, to mView.getPetInfoDetails.
     */
    @Override
    public void getPetInfoDetails(String id) {
        model.getPetInfoDetails(id, new ResultCallback<HttpResult<MePetBean.DataBean>>() {
            @Override
            public void onSuccess(HttpResult<MePetBean.DataBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getPetInfoDetails(result.resultObject);
                    } else {
                        // A failed lookup reaches the view only as an error string, so the view
                        // gets no bean to display in that case.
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
                // As in every other method here, the subscription is handed to the base class once
                // the model creates it.
                setDisposable(disposable);
            }
        });
    }
}
