/*
 * Sends three delete requests, each keyed by a single id string, through one DeleteDyNamicModel
 * and reports the server's String reply to the matching view method. A reply reaches the view only
 * while isAttachView() is true. Unsuccessful replies pass exceptionMessage, and failed requests
 * pass their message, to mView.onFail, which all three deletes share. Each request hands its
 * Disposable to setDisposable.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.DeleteDyNamicContract;
import com.evlatro.pet.model.DeleteDyNamicModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class DeleteDyNamicPresenter extends BasePresenter<DeleteDyNamicContract.IDeleteDyNamicView> implements DeleteDyNamicContract.IDeleteDyNamicPresenter {

    /**
     * Shared by the three deletes and built once in the constructor.
     */
    private DeleteDyNamicModel model;

    public DeleteDyNamicPresenter() {
        model = new DeleteDyNamicModel();
    }

    @Override
    public void deleteDyNamic(String dyNamicId) {
        // The id goes to the model unchanged; an empty or null id is not checked here and is sent
        // as given.
        model.deleteDyNamic(dyNamicId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.deleteDyNamic(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView())
                    mView.onFail(message);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }

    @Override
    public void deleteAq(String aqId) {
        // All three deletes report failures through the same mView.onFail, so when several run at
        // once the view cannot tell from the error which delete failed.
        model.deleteAq(aqId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.deleteAq(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView())
                    mView.onFail(message);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }

    public void deleteAssess(String assessId) {
        model.deleteAssess(assessId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.deleteAssess(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView())
                    mView.onFail(message);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
}
