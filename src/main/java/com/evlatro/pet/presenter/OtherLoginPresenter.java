/*
 * Runs an external login exchange. getOtherLoginParams fetches login parameters through the usual
 * HttpResult path. otherLoginCallback sends type, code and state, and QQLoginCallback sends type
 * and a single params string; both send the cid read from GeTuiDataManager. Those two requests
 * receive the raw ResponseBody, parse it by hand as JSON and pick one of three outcomes by
 * resultCode. Views are reached only while attached, and each Disposable goes to the base class
 * via setDisposable.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.OtherLoginCallback;
import com.evlatro.pet.model.OtherLoginModel;
import com.evlatro.pet.model.entity.LoginInfoBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.getui.GeTuiDataManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class OtherLoginPresenter extends BasePresenter<OtherLoginCallback.IOtherLoginCallbackView> implements OtherLoginCallback.IOtherLoginCallbackPresenter {

    private OtherLoginModel model = new OtherLoginModel();

    @Override
    public void otherLoginCallback(String type, String code, String state) {
        // The cid is read at call time, not kept in the presenter, so each request carries the
        // value GeTuiDataManager holds at that moment.
        String getuiCid = GeTuiDataManager.getInstance().getGeTuiCid();
        model.otherLoginCallback(type, code, state, getuiCid, new ResultCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody data) {
                if (isAttachView()) {
                    try {
                        // The body is read in full and decoded with the platform default charset;
                        // bytes() can throw, which lands in the catch below.
                        String respondString = new String(data.bytes());
                        JSONObject jsonObject = new JSONObject(respondString);
                        // getString throws if resultCode is absent, so a body without it goes to
                        // onFail with the JSON error message rather than to any branch.
                        if (jsonObject.getString("resultCode").equals("success")) {
                            String resultObject = jsonObject.getString("resultObject");
                            // resultObject is read as a string and then parsed by Gson into
                            // LoginInfoBean, so on success it must hold the login data as JSON
                            // text.
                            LoginInfoBean loginInfoBean = new Gson().fromJson(resultObject, LoginInfoBean.class);
                            mView.bindPhoneSuccess(loginInfoBean);
                        } else {
                            if (jsonObject.getString("resultCode").equals("00049")) {
                                // For code "00049" the resultObject string is handed to the view
                                // unparsed; any other non-success code shows exceptionMessage
                                // instead.
                                mView.otherLoginCallback(jsonObject.getString("resultObject"));
                            } else {
                                mView.onFail(jsonObject.getString("exceptionMessage"));
                            }
                        }
                    } catch (Exception e) {
                        // Any reading or parsing error ends here: the stack trace is printed, and
                        // the exception's message, which may be null, goes to onFail.
                        e.printStackTrace();
                        mView.onFail(e.getMessage());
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
    public void getOtherLoginParams() {
        model.getOtherLoginParams(new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> data) {
                if (isAttachView()) {
                    if (data.isSuccess()) {
                        // Unlike the two login callbacks, this reply is already an HttpResult, so
                        // the plain isSuccess() check decides.
                        mView.getOtherLoginParams(data.resultObject);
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
    public void QQLoginCallback(String type, String params) {
        // This mirrors otherLoginCallback with params in place of code and state. The "00049"
        // branch calls the view's QQLoginCallback instead.
        String getuiCid = GeTuiDataManager.getInstance().getGeTuiCid();
        model.QQLoginCallback(type, params, getuiCid, new ResultCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody data) {
                if (isAttachView()) {
                    try {
                        String respondString = new String(data.bytes());
                        JSONObject jsonObject = new JSONObject(respondString);
                        if (jsonObject.getString("resultCode").equals("success")) {
                            String resultObject = jsonObject.getString("resultObject");
                            LoginInfoBean loginInfoBean = new Gson().fromJson(resultObject, LoginInfoBean.class);
                            mView.bindPhoneSuccess(loginInfoBean);
                        } else {
                            if (jsonObject.getString("resultCode").equals("00049")) {
                                mView.QQLoginCallback(jsonObject.getString("resultObject"));
                            } else {
                                mView.onFail(jsonObject.getString("exceptionMessage"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.onFail(e.getMessage());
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
