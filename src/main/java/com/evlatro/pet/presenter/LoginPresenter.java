/*
 * Runs three login flows against LoginModel: verification code, third-party account and password.
 * Each method first reads the GeTui client id from GeTuiDataManager and sends it along with the
 * credentials. The LoginInfoBean of a successful reply goes to the view method named after the
 * flow, so the view knows which login succeeded. Unsuccessful replies and failed requests all go
 * to mView.onFail, and nothing reaches the view once it is detached. Each request's Disposable
 * goes to setDisposable.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.LoginContract;
import com.evlatro.pet.model.LoginModel;
import com.evlatro.pet.model.entity.LoginInfoBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.getui.GeTuiDataManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

/**
 * <p>描述：登录管理</p>
 */
public class LoginPresenter extends BasePresenter<LoginContract.ILoginView> implements LoginContract.ILoginPresenter {
    /**
     * Created directly and shared by all three login flows.
     */
    private LoginModel model = new LoginModel();

    @Override
    public void login(String phone, String pwd, String verifyCode) {
        // Read on every call rather than cached in a field, so the id sent is whatever
        // GeTuiDataManager holds at the moment of login.
        String cid = GeTuiDataManager.getInstance().getGeTuiCid();
        // phone, pwd and verifyCode are passed without checks, so an empty code or password is
        // left to the model or server to reject.
        model.login(phone, pwd, verifyCode, cid, new ResultCallback<HttpResult<LoginInfoBean>>() {
            @Override
            public void onSuccess(HttpResult<LoginInfoBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // The whole LoginInfoBean is handed to the view; storing it, if needed, is
                        // left to the view.
                        mView.login(result.resultObject);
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
     * Logs in with a third-party account. code, mobile, source and uuid go to the model
     * unchanged, together with the current push client id.
     */
    @Override
    public void otherLogin(String code, String mobile, String source, String uuid) {
        String cid = GeTuiDataManager.getInstance().getGeTuiCid();
        // A success here reaches mView.otherLogin rather than mView.login, so the view can handle
        // the third-party result separately.
        model.otherLogin(code, mobile, source, uuid, cid, new ResultCallback<HttpResult<LoginInfoBean>>() {
            @Override
            public void onSuccess(HttpResult<LoginInfoBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.otherLogin(result.resultObject);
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
     * Sends only account, pwd and the client id; this flow involves no verification code.
     */
    @Override
    public void pwdLogin(String account, String pwd) {
        String cid = GeTuiDataManager.getInstance().getGeTuiCid();
        model.pwdLogin(account, pwd, cid, new ResultCallback<HttpResult<LoginInfoBean>>() {
            @Override
            public void onSuccess(HttpResult<LoginInfoBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // A success goes to mView.pwdLogin, the third view entry point for login
                        // results.
                        mView.pwdLogin(result.resultObject);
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
