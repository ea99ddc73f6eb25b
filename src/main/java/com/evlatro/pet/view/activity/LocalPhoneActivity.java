/*
 * Drives a login screen with three routes: phone number with SMS code, WeChat authorization and QQ
 * authorization. Button clicks check the agreement checkbox and whether the app is installed, then
 * call presenters. Presenter results come back through the view-interface methods here, which open
 * the next screen and finish this one. The two social routes share the isWeChatLogin flag, which
 * picks the branch at every later step. They also share the server-issued state, kept between
 * fetching parameters and exchanging the WeChat code. A bound login ends with a user-info query
 * that stores the profile and broadcasts refresh events.
 */
package com.evlatro.pet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.cjj.commonlibrary.Constants;
import com.cjj.commonlibrary.model.LoginSuccessEvent;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.im.IMContract;
import com.cjj.commonlibrary.model.bean.im.IMTokenBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.model.db.IMTokenManager;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.presenter.IMPresenter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.resourcelibrary.Constant;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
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

public class LocalPhoneActivity extends BaseMVPActivity<MultiplePresenter> implements OtherLoginCallback.IOtherLoginCallbackView, QueryUserInfoContract.IQueryUserInfoView, SendCodeContract.ISendCodeView, IMContract.IIMView {

    /**
     * The four presenters are only set in createPresenter, where they are also wrapped in one
     * MultiplePresenter.
     */
    private OtherLoginPresenter otherLoginPresenter;
    private QueryUserInfoPresenter queryUserInfoPresenter;
    private SendCodePresenter sendCodePresenter;
    private IMPresenter imPresenter;

    /**
     * Value delivered to getOtherLoginParams; it goes out in the WeChat auth request and is sent
     * back with the WeChat code in onGetEvent, so it must be set before a LoginEvent arrives.
     */
    private String state;
    private IWXAPI api;
    private Tencent mTencent;

    /**
     * Picks the WeChat branch (true) or the QQ branch (false) in getOtherLoginParams,
     * otherLoginCallback and onDestroy; each social button click sets it before sending the
     * request.
     */
    private boolean isWeChatLogin = true;

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.cbOk)
    CheckBox cbOk;
    @BindView(R.id.llLoginNew)
    LinearLayout llLoginNew;
    @BindView(R.id.llWeChatQQ)
    LinearLayout llWeChatQQ;
    @BindView(R.id.llWeChatNew)
    LinearLayout llWeChatNew;
    @BindView(R.id.llQQNew)
    LinearLayout llQQNew;
    @BindView(R.id.tvCodeNew)
    TextView tvCodeNew;
    @BindView(R.id.tvNotice)
    TextView tvNotice;
    @BindView(R.id.tvCode)
    TextView tvCode;

    /**
     * Launcher that needs no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LocalPhoneActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_phone;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, R.mipmap.icon_img_back, view -> finish());
        // Created once per activity and used by the install check in onClick and by sendReq in
        // getOtherLoginParams.
        api = WXAPIFactory.createWXAPI(this, Constants.WECHAT_APP_ID, false);
        api.registerApp(Constants.WECHAT_APP_ID);
        // This Tencent instance serves the QQ install check, login, token storage and logout; the
        // last argument is a file provider authority string.
        mTencent = Tencent.createInstance(Constants.QQ_APP_ID, getApplicationContext(), "com.evlatro.pet.fileprovider");
        // Needed for onGetEvent to receive LoginEvent; paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);

        // Hides the hint while the field has focus: on focus the hint text is saved in the view's
        // tag, and when focus leaves it is restored from the tag.
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            EditText editText = ((EditText) v);
            if (hasFocus) {
                v.setTag(editText.getHint().toString());
                editText.setHint("");
            } else {
                editText.setHint(v.getTag().toString());
            }
        });

        // The agreement checkbox state persists under "isCheckPrivacy": it is restored here and
        // rewritten on every toggle.
        if (new SPManager().getBoolean("isCheckPrivacy")) {
            cbOk.setChecked(true);
        }

        cbOk.setOnCheckedChangeListener((buttonView, isChecked) -> new SPManager().putBoolean("isCheckPrivacy", isChecked));
    }

    /**
     * Receives the WeChat authorization code as a LoginEvent on the main thread and ignores other
     * login types; the code is exchanged together with the state stored earlier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(LoginEvent event) {
        if (event.loginType == LoginEvent.WECHAT_LOGIN) {
            showProgressDialog();
            otherLoginPresenter.otherLoginCallback("WECHAT_OPEN", event.wechatCode, state);
        }
    }

    @OnClick({R.id.ivWechat, R.id.ivQQ, R.id.llWeChatNew, R.id.llQQNew, R.id.tvCode, R.id.tvCodeNew, R.id.tvAgreement, R.id.tvPrivacy})
    public void onClick(View view) {
        // Each route checks its preconditions in order and returns with a toast at the first
        // failure; the progress dialog appears only once a request is actually sent.
        switch (view.getId()) {
            case R.id.ivWechat:
            case R.id.llWeChatNew:
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showToast("您的设备未安装微信客户端");
                    return;
                }
                if (!cbOk.isChecked()) {
                    ToastUtils.showToast("请先勾选用户协议");
                    return;
                }
                // The flag must be set before the shared parameter request, because the answer in
                // getOtherLoginParams branches on it.
                isWeChatLogin = true;
                showProgressDialog();
                otherLoginPresenter.getOtherLoginParams();
                break;

            case R.id.ivQQ:
            case R.id.llQQNew:
                if (!mTencent.isQQInstalled(getApplicationContext())) {
                    ToastUtils.showToast("您的设备未安装QQ客户端");
                    return;
                }
                if (!cbOk.isChecked()) {
                    ToastUtils.showToast("请先勾选用户协议");
                    return;
                }
                isWeChatLogin = false;
                showProgressDialog();
                otherLoginPresenter.getOtherLoginParams();
                break;

            // Phone route checks agreement, then a non-empty number, then the isPhone format, in
            // that order. With the box unchecked and the field empty, only the agreement toast
            // shows.
            case R.id.tvCode:
                String phone = etPhone.getText().toString();
                if (!cbOk.isChecked()) {
                    ToastUtils.showToast("请先勾选用户协议");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入手机号");
                    return;
                }
                if (!isPhone(phone)) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                showProgressDialog();
                // On success the sendCode callback opens the code entry screen.
                sendCodePresenter.sendCode("1", phone, 0, 0);
                break;

            // Swaps the llLoginNew panel for the phone-entry form and the WeChat/QQ row; nothing
            // is sent.
            case R.id.tvCodeNew:
                llLoginNew.setVisibility(View.GONE);
                llWeChatQQ.setVisibility(View.VISIBLE);
                etPhone.setVisibility(View.VISIBLE);
                tvCodeNew.setVisibility(View.VISIBLE);
                tvNotice.setVisibility(View.VISIBLE);
                tvCode.setVisibility(View.VISIBLE);
                break;

            case R.id.tvAgreement:
                startActivity(new Intent(this, AgreementActivity.class));
                break;

            case R.id.tvPrivacy:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", Constant.CJJ_PROTOCOL);
                startActivity(intent);
                break;

        }
    }

    /**
     * The base activity handles a single MultiplePresenter, while the fields keep direct
     * references so each sub-presenter can be called.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        otherLoginPresenter = new OtherLoginPresenter();
        queryUserInfoPresenter = new QueryUserInfoPresenter();
        sendCodePresenter = new SendCodePresenter();
        imPresenter = new IMPresenter();
        multiplePresenter.addPresenter(otherLoginPresenter);
        multiplePresenter.addPresenter(queryUserInfoPresenter);
        multiplePresenter.addPresenter(sendCodePresenter);
        multiplePresenter.addPresenter(imPresenter);
        return multiplePresenter;
    }

    /**
     * The QQ session is logged out only when the last social attempt was QQ; a WeChat attempt
     * leaves the Tencent instance untouched.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (!isWeChatLogin) {
            if (mTencent != null) {
                mTencent.logout(this);
            }
        }
    }

    /**
     * Server answer to the WeChat code exchange: the uuid and a source tag chosen by isWeChatLogin
     * go to BindPhoneActivity, and this screen closes.
     */
    @Override
    public void otherLoginCallback(String uuid) {
        hideProgressDialog();
        Intent bindPhone = new Intent(this, BindPhoneActivity.class);
        if (isWeChatLogin) {
            bindPhone.putExtra("source", "WECHAT_OPEN");
        } else {
            bindPhone.putExtra("source", "QQ");
        }
        bindPhone.putExtra("uuid", uuid);
        startActivity(bindPhone);
        finish();
    }

    /**
     * Second step of both social routes: keeps the state, then either sends a WeChat auth request
     * carrying it or starts a QQ login. If a QQ session is already valid, nothing follows after
     * the dialog is hidden.
     */
    @Override
    public void getOtherLoginParams(String state) {
        hideProgressDialog();
        this.state = state;
        if (isWeChatLogin) {
            // 微信授权登录
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = this.state;
            api.sendReq(req);
        } else {
            // qq授权登录
            if (!mTencent.isSessionValid()) {
                // Created once and reused, because onActivityResult passes this same field to the
                // Tencent result handlers.
                if (listener == null) {
                    listener = new BaseUiListener();
                }
                mTencent.login(this, "all", listener);
            }
        }
    }

    /**
     * Profile kept from queryUserInfo so the IM login callback in getIMToken can store it again.
     */
    private UserInfoBean userInfoBean;

    /**
     * Stores the login info first, then asks for the profile, whose answer arrives in
     * queryUserInfo.
     */
    @Override
    public void bindPhoneSuccess(LoginInfoBean loginInfoBean) {
        LoginInfoManager.getInstance().putLoginInfo(loginInfoBean);
        queryUserInfoPresenter.queryUserInfo();
    }

    /**
     * QQ counterpart of otherLoginCallback, with a fixed "QQ" source.
     */
    @Override
    public void QQLoginCallback(String uuid) {
        hideProgressDialog();
        Intent bindPhone = new Intent(this, BindPhoneActivity.class);
        bindPhone.putExtra("source", "QQ");
        bindPhone.putExtra("uuid", uuid);
        startActivity(bindPhone);
        finish();
    }

    /**
     * Shared failure path for the presenters: closes the progress dialog and shows the message.
     */
    @Override
    public void onFail(String message) {
        hideProgressDialog();
        ToastUtils.showToast(message);
    }

    /**
     * Final step of a finished login: stores the profile, posts refresh events to other
     * subscribers, ending with LoginSuccessEvent, then closes the screen.
     */
    @Override
    public void queryUserInfo(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
        hideProgressDialog();
        UserInfoManager.getInstance().putUserInfo(this.userInfoBean);
        EventBus.getDefault().post(new MeEvent("", "", 3, "", true));
        EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_ALL));
        EventBus.getDefault().post(new RecordEvent());
        EventBus.getDefault().post(new MessageEvent(true));
        EventBus.getDefault().post(new LoginSuccessEvent());
        finish();
    }

    /**
     * Saves the IM token, then logs into the NIM auth service with its account id and token. On
     * success it stores userInfoBean and posts the same events as queryUserInfo, except
     * LoginSuccessEvent, then finishes. Failures and exceptions are only logged.
     */
    @Override
    public void getIMToken(IMTokenBean bean) {
        IMTokenManager.getInstance().putIMTokenInfo(bean);
        LoginInfo info = new LoginInfo(bean.getAccid(), bean.getToken());
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        LogUtils.e("xkff", "云信登录成功");
                        hideProgressDialog();
                        UserInfoManager.getInstance().putUserInfo(userInfoBean);
                        EventBus.getDefault().post(new MeEvent("", "", 3, "", true));
                        EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_ALL));
                        EventBus.getDefault().post(new RecordEvent());
                        EventBus.getDefault().post(new MessageEvent(true));
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtils.e("xkff", "云信登录失败" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtils.e("xkff", "云信登录异常" + exception.getMessage());
                    }
                };

        AbortableFuture<LoginInfo> loginRequest = NIMClient.getService(AuthService.class).login(info);
        loginRequest.setCallback(callback);
    }

    /**
     * The result string is not read; the typed number is passed to InputCodeActivity, which
     * continues the login.
     */
    @Override
    public void sendCode(String result) {
        hideProgressDialog();
        Intent inputCode = new Intent(this, InputCodeActivity.class);
        inputCode.putExtra("phone", etPhone.getText().toString());
        startActivity(inputCode);
        finish();
    }

    /**
     * Shared QQ login listener, set on first use in getOtherLoginParams and also given to the
     * result handlers in onActivityResult.
     */
    private BaseUiListener listener;

    /**
     * A completed QQ authorization is cast to JSONObject and parsed by initOpenidAndToken; errors
     * and cancellation only show a toast.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            initOpenidAndToken((JSONObject) response);
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showToast(e.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast("取消了授权");
        }
    }

    /**
     * Reads access_token, expires_in and openid. Only when all three are non-empty does it store
     * them on the Tencent instance and send the whole JSON to the server. A missing key throws a
     * JSONException, which is caught and printed, so the login stops without a toast.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                showProgressDialog();
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                otherLoginPresenter.QQLoginCallback("QQ", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every result is handed to the Tencent SDK with the shared listener so a QQ authorization
     * reaches BaseUiListener; for the two listed request codes the data also goes to
     * handleResultData and to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        if (requestCode == 10100 || requestCode == 11101) {
            Tencent.handleResultData(data, listener);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
