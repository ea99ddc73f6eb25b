/*
 * Adds, lists, reads, deletes and updates notepad entries, each method passing its arguments
 * straight to NotepadModel with the same kind of callback. On reply the callback checks
 * isAttachView(). It then calls the same-named view method with resultObject when isSuccess()
 * holds, or onFail with exceptionMessage when it does not; transport failures go to onFail too.
 * Each request's Disposable is handed to the base class via setDisposable. The methods share only
 * the model instance, and nothing here waits for one request to finish before another starts.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.NotepadContract;
import com.evlatro.pet.model.NotepadModel;
import com.evlatro.pet.model.entity.NotepadBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class NotepadPresenter extends BasePresenter<NotepadContract.INotepadView>
        implements NotepadContract.INotepadPresenter {

    private NotepadModel model = new NotepadModel();

    @Override
    public void addNotepad(Map<String, Object> params) {
        model.addNotepad(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> data) {
                if (isAttachView()) {
                    if (data.isSuccess()) {
                        mView.addNotepad(data.resultObject);
                    } else {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String exception) {
                // A transport failure here and a reply with isSuccess() false both end in the same
                // onFail, so the view cannot tell them apart by the call alone.
                if (isAttachView()) mView.onFail(exception);
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void getNotepadList(int page, int pageSize, String petId) {
        model.getNotepadList(page, pageSize, petId, new ResultCallback<HttpResult<NotepadBean>>() {
            @Override
            public void onSuccess(HttpResult<NotepadBean> data) {
                if (isAttachView()) {
                    if (data.isSuccess()) {
                        mView.getNotepadList(data.resultObject);
                    } else {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String exception) {
                if (isAttachView()) mView.onFail(exception);
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void queryNotepadDetails(String rowId) {
        model.queryNotepadDetails(rowId, new ResultCallback<HttpResult<NotepadBean.ListBean>>() {
            @Override
            public void onSuccess(HttpResult<NotepadBean.ListBean> data) {
                if (isAttachView()) {
                    if (data.isSuccess()) {
                        mView.queryNotepadDetails(data.resultObject);
                    } else {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String exception) {
                if (isAttachView()) mView.onFail(exception);
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void deleteNotepadDetails(String rowId) {
        model.deleteNotepadDetails(rowId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> data) {
                if (isAttachView()) {
                    if (data.isSuccess()) {
                        // Delete, like add and update, hands the view only a String resultObject;
                        // no list is reloaded from here.
                        mView.deleteNotepadDetails(data.resultObject);
                    } else {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String exception) {
                if (isAttachView()) mView.onFail(exception);
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void updateNotepadDetails(Map<String, Object> params) {
        model.updateNotepadDetails(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> data) {
                if (isAttachView()) {
                    if (data.isSuccess()) {
                        mView.updateNotepadDetails(data.resultObject);
                    } else {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String exception) {
                if (isAttachView()) mView.onFail(exception);
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }
}
