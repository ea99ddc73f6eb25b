/*
 * Manages the payment password for a view: sending a pay code, setting a new password, changing an
 * existing one and checking whether one is set. The first three share one pattern, passing the
 * caller's map to SetPayPwdModel and forwarding the String payload of a successful reply to the
 * view method of the same name. isSetPayPwd instead turns the reply into the text "true" or
 * "false" rather than passing the bean on. Every request registers its Disposable through
 * setDisposable, and no view callback runs unless isAttachView() holds when the reply arrives.
 */
package com.cjj.commonlibrary.presenter.pwd;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.PayPwdBean;
import com.cjj.commonlibrary.model.pwd.SetPayPwdContract;
import com.cjj.commonlibrary.model.pwd.SetPayPwdModel;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

//设置支付密码
public class SetPayPwdPresenter extends BasePresenter<SetPayPwdContract.ISetPayPwdView> implements SetPayPwdContract.ISetPayPwdPresenter {
    /**
     * One model instance from SetPayPwdModel.newInstance serves all four requests.
     */
    private SetPayPwdModel model;
    
    public SetPayPwdPresenter() {
        model = SetPayPwdModel.newInstance();
    }
    
    /**
     * The presenter enforces no order between sendPayCode and setPayPwd or updatePayPwd; any
     * required sequence has to come from the view or the server.
     */
    @Override
    public void sendPayCode(Map<String, Object> params) {
        model.sendPayCode(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView())
                    if (result.isSuccess()) {
                        mView.sendPayCode(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
            }
            
            @Override
            public void onFail(String error) {
                if (isAttachView())
                    mView.onFail(error);
            }
            
            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
    
    @Override
    public void setPayPwd(Map<String, Object> params) {
        // setPayPwd and updatePayPwd call different model methods and report through separate view
        // methods, so the view can tell a first-time set from a change.
        model.setPayPwd(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView())
                    if (result.isSuccess()) {
                        mView.setPayPwd(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
            }
            
            @Override
            public void onFail(String error) {
                if (isAttachView())
                    mView.onFail(error);
            }
            
            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
    
    @Override
    public void updatePayPwd(Map<String, Object> params) {
        model.updatePayPwd(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView())
                    if (result.isSuccess()) {
                        mView.updatePayPwd(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
            }
            
            @Override
            public void onFail(String error) {
                if (isAttachView())
                    mView.onFail(error);
            }
            
            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
    
    @Override
    public void isSetPayPwd() {
        // A failed reply goes to onFail. Otherwise a null object reports "false" and anything else
        // reports "true".
        model.isSetPayPwd(new ResultCallback<HttpResult<PayPwdBean>>() {
            @Override
            public void onSuccess(HttpResult<PayPwdBean> result) {
                // Only the presence of resultObject matters; none of the PayPwdBean's fields are
                // read, so a successful reply carrying any bean at all, whatever its contents,
                // reports "true".
                if (isAttachView())
                    if (!result.isSuccess()) {
                        mView.onFail(result.exceptionMessage);
                    } else if (result.resultObject == null) {
                        mView.isSetPayPwd("false");
                    } else {
                        mView.isSetPayPwd("true");
                    }
            }
            
            // A transport error yields no true/false answer, only onFail, so the view cannot count
            // on isSetPayPwd being called after every check.
            @Override
            public void onFail(String error) {
                if (isAttachView())
                    mView.onFail(error);
            }
            
            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
}
