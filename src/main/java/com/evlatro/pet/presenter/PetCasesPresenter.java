/*
 * Drives a pet's case records through PetCasesModel: a paged list, add, single-record detail,
 * delete and update. Every callback follows the same order: check isAttachView(), then
 * result.isSuccess(). If both pass, it calls the view method named like the request; otherwise it
 * sends result.exceptionMessage to mView.onFail. Transport errors from the model's onFail reach
 * that same view method, so one method receives both kinds of failure. Add, delete and update give
 * the view a String, while list and detail give ReminderCasesBean and its nested ListBean.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.PetCasesContract;
import com.evlatro.pet.model.PetCasesModel;
import com.evlatro.pet.model.entity.ReminderCasesBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class PetCasesPresenter extends BasePresenter<PetCasesContract.IPetCasesView> implements PetCasesContract.IPetCasesPresenter {

    /**
     * Obtained from PetCasesModel.newInstance() rather than a constructor; the field is set once
     * per presenter and every request below uses it.
     */
    private PetCasesModel model = PetCasesModel.newInstance();

    @Override
    public void getPetCasesList(int pageIndex, int pageSize, String petId) {
        // pageIndex, pageSize and petId are forwarded as given; this class does no paging
        // arithmetic, so the caller owns advancing pageIndex between calls.
        model.getPetCasesList(pageIndex, pageSize, petId, new ResultCallback<HttpResult<ReminderCasesBean>>() {
            @Override
            public void onSuccess(HttpResult<ReminderCasesBean> result) {
                // If the view detached before the reply, the result is dropped: e.g. leaving the
                // screen mid-request means getPetCasesList on the view never runs.
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getPetCasesList(result.resultObject);
                    } else {
                        // Business failure: the reply arrived but isSuccess() is false, and
                        // exceptionMessage is passed as received.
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
                // Registers the request's Disposable with the base presenter via setDisposable.
                setDisposable(d);
            }
        });
    }

    @Override
    public void addPetCases(Map<String, Object> map) {
        // The map is forwarded as the caller built it; no keys are added or checked here.
        model.addPetCases(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // The String payload is handed over unread; the presenter draws no
                        // conclusion from it.
                        mView.addPetCases(result.resultObject);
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
    public void queryCasesDetails(String id) {
        // A detail lookup returns ReminderCasesBean.ListBean, the type nested inside the list
        // payload, so list and detail give the view records of the same class.
        model.queryCasesDetails(id, new ResultCallback<HttpResult<ReminderCasesBean.ListBean>>() {
            @Override
            public void onSuccess(HttpResult<ReminderCasesBean.ListBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.queryCasesDetails(result.resultObject);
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
    public void deleteCasesDetails(String id) {
        model.deleteCasesDetails(id, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // The presenter does not touch any list the view holds after a delete;
                        // refreshing is left to the view.
                        mView.deleteCasesDetails(result.resultObject);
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
    public void updateCasesDetails(Map<String, Object> map) {
        // Same flow as addPetCases; only the model call and the view method differ.
        model.updateCasesDetails(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.updateCasesDetails(result.resultObject);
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
