/*
 * Fetches the sign-in record, checks today's sign state, performs a sign and fetches the user's
 * tasks, all through one SignInModel. The four requests share the same callback shape. When
 * isAttachView() is true, a reply whose isSuccess() holds delivers resultObject to the view method
 * of the same name, and any other outcome goes to onFail. No method reads another's result or any
 * stored field, so from this class's side the calls may come in any order.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.SignInContract;
import com.evlatro.pet.model.SignInModel;
import com.evlatro.pet.model.entity.MyTaskBean;
import com.evlatro.pet.model.entity.SignRecordBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class SignInPresenter extends BasePresenter<SignInContract.ISignInView> implements SignInContract.ISignPresenter {
    /**
     * A single model instance is used by all four requests.
     */
    private SignInModel model = new SignInModel();

    @Override
    public void getSignInInfo() {
        // This takes no arguments, and a successful reply carries a SignRecordBean.
        model.getSignInInfo(new ResultCallback<HttpResult<SignRecordBean>>() {
            @Override
            public void onSuccess(HttpResult<SignRecordBean> value) {
                if (isAttachView()) {
                    if (value.isSuccess()) {
                        mView.getSignInInfo(value.resultObject);
                    } else {
                        mView.onFail(value.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (isAttachView()) {
                    mView.onFail(errorMsg);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void checkTodaySign() {
        // The result arrives as a String in resultObject. This class does not interpret it and
        // passes it straight to the view's checkTodaySign.
        model.checkTodaySign(new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> value) {
                if (isAttachView()) {
                    if (value.isSuccess()) {
                        mView.checkTodaySign(value.resultObject);
                    } else {
                        mView.onFail(value.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (isAttachView()) {
                    mView.onFail(errorMsg);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    /**
     * day and number go to the model unchanged. Nothing here blocks a second sign call while one
     * is still in flight.
     */
    @Override
    public void sign(int day, int number) {
        model.sign(day, number, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> value) {
                if (isAttachView()) {
                    if (value.isSuccess()) {
                        // The String result goes to the view's sign, and no local state is updated
                        // here, so a fresh record needs a separate getSignInInfo call.
                        mView.sign(value.resultObject);
                    } else {
                        mView.onFail(value.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (isAttachView()) {
                    mView.onFail(errorMsg);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void getMyTask() {
        // A successful reply delivers a MyTaskBean to the view's getMyTask.
        model.getMyTask(new ResultCallback<HttpResult<MyTaskBean>>() {
            @Override
            public void onSuccess(HttpResult<MyTaskBean> value) {
                if (isAttachView()) {
                    if (value.isSuccess()) {
                        mView.getMyTask(value.resultObject);
                    } else {
                        mView.onFail(value.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (isAttachView()) {
                    // As with the other three requests, a transport failure reaches the view only
                    // as a message string.
                    mView.onFail(errorMsg);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }
}
