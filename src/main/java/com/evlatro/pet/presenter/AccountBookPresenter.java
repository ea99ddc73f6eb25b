/*
 * Connects the account-book screen to AccountBookModel by giving each model call an anonymous
 * ResultCallback that routes the reply back to mView. A reply reaches the view only while
 * isAttachView() is true and is otherwise dropped. Replies with isSuccess() true go to the
 * matching view method with resultObject. Unsuccessful replies and failed requests both end in
 * mView.onFail, so the view has a single error path. Each request's Disposable is handed to
 * setDisposable from BasePresenter.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.AccountBook01Bean;
import com.evlatro.pet.model.AccountBookContract;
import com.evlatro.pet.model.AccountBookModel;
import com.evlatro.pet.model.entity.AccountBookBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class AccountBookPresenter extends BasePresenter<AccountBookContract.IAccountBookView> implements AccountBookContract.IAccountPresenter {

    /**
     * Created once in the constructor and shared by all four requests; the presenter holds no
     * other request state.
     */
    private AccountBookModel model;

    public AccountBookPresenter() {
        model = new AccountBookModel();
    }

    @Override
    public void addAccountBook(Map<String, Object> map) {
        // The view receives resultObject as a String, so it gets the server's raw string value
        // rather than a parsed entry.
        model.addAccountBook(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                // Checked first so that a reply arriving after the view is detached does nothing,
                // instead of calling into mView.
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.addAccountBook(result.resultObject);
                    } else {
                        // A reply the server marks unsuccessful carries its text in
                        // exceptionMessage, and that text, not resultObject, is what onFail shows.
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
                // Each new request passes its own Disposable here, so BasePresenter is told of
                // every subscription this presenter starts.
                setDisposable(disposable);
            }
        });
    }

    @Override
    public void getAccountBookTb(String startTime, String endTime, String petId, int type) {
        // startTime, endTime, petId and type reach the model unchanged; no range or null check is
        // made on them here.
        model.getAccountBookTb(startTime, endTime, petId, type, new ResultCallback<HttpResult<AccountBookBean>>() {
            @Override
            public void onSuccess(HttpResult<AccountBookBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getAccountBookTb(result.resultObject);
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
    public void getAccountBookList(String yearStr, String monthStr, String petId, int type) {
        // Same flow as getAccountBookTb, but keyed by year and month strings and answered with an
        // AccountBook01Bean.
        model.getAccountBookList(yearStr, monthStr, petId, type, new ResultCallback<HttpResult<AccountBook01Bean>>() {
            @Override
            public void onSuccess(HttpResult<AccountBook01Bean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getAccountBookList(result.resultObject);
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
    public void deleteAccountBook(String id) {
        // Only the id is sent, and the String the server returns on success is passed straight to
        // mView.deleteAccountBook.
        model.deleteAccountBook(id, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.deleteAccountBook(result.resultObject);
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
