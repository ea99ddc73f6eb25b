/*
 * Runs the phone-code and third-party (WeChat or QQ) login screen. A WeChat or QQ click first asks
 * otherLoginPresenter for a state value. getOtherLoginParams stores that value and starts the
 * platform's authorization. WeChat's code comes back as a LoginEvent over EventBus, and QQ's
 * result comes back through BaseUiListener and onActivityResult. Both paths end in a presenter
 * call whose uuid callback opens BindPhoneActivity and closes this screen. The phone path checks
 * the number, has sendCodePresenter send a code, and opens InputCodeActivity; bindPhoneSuccess and
 * queryUserInfo store the login and user data, post refresh events and close the screen.
 */
package com.evlatro.pet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlatro.pet.R;
import com.evlatro.pet.model.OtherLoginCallback;
import com.evlatro.pet.model.QueryUserInfoContract;
import com.evlatro.pet.model.SendCodeContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.evlatro.pet.model.entity.LoginInfoBean;
import com.evlatro.pet.model.event.AreaEvent;
import com.evlatro.pet.model.event.LoginEvent;
import com.evlatro.pet.model.event.MessageEvent;
import com.evlatro.pet.model.event.RecordEvent;
import com.evlatro.pet.presenter.OtherLoginPresenter;
import com.evlatro.pet.presenter.QueryUserInfoPresenter;
import com.evlatro.pet.presenter.SendCodePresenter;
import com.cjj.commonlibrary.model.LoginSuccessEvent;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.AppManager;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.resourcelibrary.Constant;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AuthLoginActivity extends BaseMVPActivity<MultiplePresenter> implements OtherLoginCallback.IOtherLoginCallbackView, QueryUserInfoContract.IQueryUserInfoView, SendCodeContract.ISendCodeView {
    @BindView(R.id.etPhone)
    EditText etPhone;


    /**
     * Value from getOtherLoginParams that is put on the WeChat request and sent again in
     * onGetEvent; if a LoginEvent arrives before it is set, null is passed.
     */
    private String state;
    /**
     * Picks the platform for the current third-party attempt and defaults to WeChat;
     * getOtherLoginParams, otherLoginCallback and onDestroy all branch on it.
     */
    private boolean isWeChatLogin = true;
    private IWXAPI api;
    private Tencent mTencent;
    /**
     * Created on the first QQ login and reused after that; onActivityResult also passes it to
     * Tencent, and it is still null there if no QQ login was started.
     */
    private BaseUiListener listener;


    private OtherLoginPresenter otherLoginPresenter;
    private QueryUserInfoPresenter queryUserInfoPresenter;
    private SendCodePresenter sendCodePresenter;

    public static void start(Context context) {
        Intent starter = new Intent(context, AuthLoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_login;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, R.mipmap.icon_img_back, view -> finish());
        // The WeChat API must be registered with the app id before getOtherLoginParams calls
        // sendReq on it.
        api = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APP_ID, false);
        api.registerApp(Constant.WECHAT_APP_ID);
        mTencent = Tencent.createInstance(Constant.QQ_APP_ID, getApplicationContext(), "com.evlatro.pet.fileprovider");
        // This registration pairs with the unregister in onDestroy; onGetEvent only receives the
        // WeChat code while the activity is registered.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.tvPrivacy, R.id.ivWechat, R.id.ivQQ, R.id.tvAgreement, R.id.tvPwdLogin, R.id.tvCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivWechat:
                //微信登录，先判断是否安装过
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showToast("您的设备未安装微信客户端");
                    return;
                }
                // The flag must be set before the presenter call, because the getOtherLoginParams
                // callback reads it to choose WeChat or QQ.
                isWeChatLogin = true;
                showProgressDialog();
                otherLoginPresenter.getOtherLoginParams();
                break;
            case R.id.ivQQ:
                if (!mTencent.isQQInstalled(getApplicationContext())) {
                    ToastUtils.showToast("您的设备未安装QQ客户端");
                    return;
                }
                isWeChatLogin = false;
                showProgressDialog();
                otherLoginPresenter.getOtherLoginParams();
                break;
            case R.id.tvAgreement:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.tvPwdLogin:
                finish();
                break;
            case R.id.tvCode:
                String phone = etPhone.getText().toString();
                // An empty number is rejected first, and then isPhone checks its form; either
                // failure shows a toast and sends nothing.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入手机号");
                    return;
                }
                if (!isPhone(phone)) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                showProgressDialog();
                // The login screen sends type "1" with two zero arguments, while BindPhoneActivity
                // sends "2"; the reply arrives in sendCode or onFail.
                sendCodePresenter.sendCode("1", phone, 0, 0);
                break;
            case R.id.tvPrivacy:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", Constant.CJJ_PROTOCOL);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(LoginEvent event) {
        // Only the WeChat login type is handled here; the code from WeChat is paired with the
        // state saved earlier by getOtherLoginParams.
        if (event.loginType == LoginEvent.WECHAT_LOGIN) {
            showProgressDialog();
            otherLoginPresenter.otherLoginCallback("WECHAT_OPEN", event.wechatCode, state);
        }
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // All three presenters are added to one MultiplePresenter, and the fields keep direct
        // references so each one can be called by name.
        MultiplePresenter presenter = new MultiplePresenter(this);
        otherLoginPresenter = new OtherLoginPresenter();
        queryUserInfoPresenter = new QueryUserInfoPresenter();
        sendCodePresenter = new SendCodePresenter();
        presenter.addPresenter(otherLoginPresenter);
        presenter.addPresenter(queryUserInfoPresenter);
        presenter.addPresenter(sendCodePresenter);
        return presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The QQ session is logged out only when the last third-party attempt was QQ.
        if (!isWeChatLogin && mTencent != null) {
            mTencent.logout(this);
        }
    }

    @Override
    public void otherLoginCallback(String uuid) {
        hideProgressDialog();
        Intent intent = new Intent(this, BindPhoneActivity.class);
        // source tells BindPhoneActivity which platform produced the uuid, "WECHAT_OPEN" or "QQ",
        // and is passed on from there to InputCodeActivity.
        if (isWeChatLogin) {
            intent.putExtra("source", "WECHAT_OPEN");
        } else {
            intent.putExtra("source", "QQ");
        }
        intent.putExtra("uuid", uuid);
        startActivity(intent);
        finish();
    }


    /**
     * 获取到需要的参数
     */
    @Override
    public void getOtherLoginParams(String state) {
        hideProgressDialog();
        this.state = state;
        if (isWeChatLogin) {
            //微信登录
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = this.state;
            api.sendReq(req);
        } else {
            //QQ登录
            if (!mTencent.isSessionValid()) {
                if (listener == null)
                    listener = new BaseUiListener();
                mTencent.login(this, "all", listener);
            }
        }
    }

    @Override
    public void bindPhoneSuccess(LoginInfoBean bean) {
        // The login info is stored first, and then the user query runs; it finishes in
        // queryUserInfo(UserInfoBean).
        LoginInfoManager.getInstance().putLoginInfo(bean);
        queryUserInfoPresenter.queryUserInfo();
    }

    @Override
    public void QQLoginCallback(String uuid) {
        hideProgressDialog();
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("source", "QQ");
        intent.putExtra("uuid", uuid);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFail(String message) {
        hideProgressDialog();
    }

    @Override
    public void queryUserInfo(UserInfoBean bean) {
        hideProgressDialog();
        UserInfoManager.getInstance().putUserInfo(bean);
        // These posts make other screens refresh after login, and LocalPhoneActivity is also
        // closed so the back stack does not return to it.
        EventBus.getDefault().post(new MeEvent("", "", 3, "", true));
        EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_ALL));
        EventBus.getDefault().post(new RecordEvent());
        EventBus.getDefault().post(new MessageEvent(true));
        EventBus.getDefault().post(new LoginSuccessEvent());
        AppManager.getAppManager().finishActivity(LocalPhoneActivity.class);
        finish();
    }

    @Override
    public void sendCode(String phone) {
        hideProgressDialog();
        Intent intent = new Intent(this, InputCodeActivity.class);
        intent.putExtra("phone", etPhone.getText().toString());
        startActivity(intent);
        finish();
    }


    /**
     * QQ登录返回监听器
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // The cast expects the QQ SDK to pass a JSONObject on success.
            initOpenidAndToken((JSONObject) o);
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.showToast(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast("取消了授权");
        }
    }


    /**
     * QQ之初始化信息
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            // getString throws if a key is missing, and the catch only prints the stack trace, so
            // no login request is made; an empty value also skips the request.
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                showProgressDialog();
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                // The whole JSON response is sent with source "QQ", not just the parsed fields;
                // the reply arrives in QQLoginCallback.
                otherLoginPresenter.QQLoginCallback("QQ", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first given to the QQ SDK; only the two request codes checked below are
        // also passed to handleResultData and to the superclass.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        if (requestCode == 10100 || requestCode == 11101) {
            Tencent.handleResultData(data, listener);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
