/*
 * Runs the verification-code step of phone login: it shows the target number, counts down before a
 * resend is allowed, and submits the entered code as a plain phone login or, when opened with
 * sendType AUTO_SEND_CODE, as a third-party login that carries uuid and source. A successful login
 * callback stores the login bean and asks for the user profile. The profile callback persists both
 * beans, closes the other login-flow screens, posts refresh events and finishes. Every presenter
 * reports errors through the single onFail, which also clears the typed code.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlatro.pet.R;
import com.evlatro.pet.model.LoginContract;
import com.evlatro.pet.model.QueryUserInfoContract;
import com.evlatro.pet.model.SendCodeContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.evlatro.pet.model.entity.LoginInfoBean;
import com.evlatro.pet.model.event.AreaEvent;
import com.evlatro.pet.model.event.MessageEvent;
import com.evlatro.pet.model.event.RecordEvent;
import com.evlatro.pet.presenter.LoginPresenter;
import com.evlatro.pet.presenter.QueryUserInfoPresenter;
import com.evlatro.pet.presenter.SendCodePresenter;
import com.cjj.commonlibrary.model.LoginSuccessEvent;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.im.IMContract;
import com.cjj.commonlibrary.model.bean.im.IMTokenBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.model.db.IMTokenManager;
import com.cjj.commonlibrary.presenter.IMPresenter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.AppManager;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.code.VerificationCodeView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class InputCodeActivity extends BaseMVPActivity<MultiplePresenter> implements SendCodeContract.ISendCodeView, LoginContract.ILoginView, QueryUserInfoContract.IQueryUserInfoView, IMContract.IIMView {
    /**
     * Read from the "sendType" extra; any value other than SEND_CODE takes the third-party path in
     * both the code-complete listener and the resend click.
     */
    public static int AUTO_SEND_CODE = 1;
    public static int SEND_CODE = 2;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.vcCode)
    VerificationCodeView vcCode;
    @BindView(R.id.tvTime)
    TextView tvTime;
    /**
     * These presenter fields are assigned inside createPresenter and must be set before any click
     * or callback uses them.
     */
    SendCodePresenter sendCodePresenter;
    QueryUserInfoPresenter queryUserInfoPresenter;
    IMPresenter imPresenter;
    LoginPresenter loginPresenter;
    /**
     * Set by login or otherLogin and only persisted later in queryUserInfo, so it carries the
     * login result across the two asynchronous steps.
     */
    private LoginInfoBean loginInfoBean;
    private UserInfoBean userInfoBean;

    private String phone;
    /**
     * Holds only the most recent countdown, which is the one onDestroy disposes.
     */
    Disposable countdownDisposable;
    private String uuid;
    private String source;
    private int sendType;

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, R.mipmap.icon_img_back, v -> finish());
        phone = getIntent().getStringExtra("phone");
        // A missing extra falls back to SEND_CODE, so the plain phone-login path is the default.
        sendType = getIntent().getIntExtra("sendType", SEND_CODE);
        if (sendType == AUTO_SEND_CODE) {
            // uuid and source are read only on the auto path; on the plain path they stay null and
            // are never sent.
            uuid = getIntent().getStringExtra("uuid");
            source = getIntent().getStringExtra("source");
        }
        tvPhone.setText("验证码已发送至 " + phone);
        vcCode.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(View view, String content) {
                // The listener fires once the code view reports all digits entered, so each
                // complete entry triggers exactly one login request.
                if (sendType == SEND_CODE) {
                    requestLogin(content);
                } else {
                    requestOtherLogin(content);
                }
            }

            @Override
            public void onTextChange(View view, String content) {

            }
        });
        // The countdown starts immediately on open, and the resend link stays disabled until it
        // ends.
        downTime();
    }

    @OnClick(R.id.tvTime)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTime:
                if (sendType == SEND_CODE) {
                    // The code type "1" goes with the plain login path and "2" with the
                    // third-party path, matching the branch in onComplete.
                    sendCodePresenter.sendCode("1", phone, 0, 0);
                } else {
                    sendCodePresenter.sendCode("2", phone, 0, 0);
                }
                // Restarting is possible only after the previous countdown has completed, because
                // tvTime is unclickable while one runs.
                downTime();
                break;
        }
    }

    private void requestLogin(String content) {
        showProgressDialog();
        loginPresenter.login(phone, "", content);
    }

    private void requestOtherLogin(String content) {
        showProgressDialog();
        loginPresenter.otherLogin(content, phone, source, uuid);
    }

    private void downTime() {
        tvTime.setClickable(false);
        // Emits 0 through 59 one second apart, starting at once, so the label reads 60 at i=0 and
        // 1 at i=59. Completion follows the sixtieth tick, about 59 seconds in. onBackpressureDrop
        // discards ticks the main thread cannot take in time.
        countdownDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .doOnNext(i -> tvTime.setText((60 - i) + "秒后可点此重新发送"))
                .doOnComplete(() -> {
                    tvTime.setText("重新发送");
                    tvTime.setClickable(true);
                }).subscribe();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_code;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Every sub-presenter shares this activity as its view, so each contract callback below
        // can come from any of them.
        MultiplePresenter presenter = new MultiplePresenter(this);
        presenter.addPresenter(loginPresenter = new LoginPresenter());
        presenter.addPresenter(sendCodePresenter = new SendCodePresenter());
        presenter.addPresenter(queryUserInfoPresenter = new QueryUserInfoPresenter());
        presenter.addPresenter(imPresenter = new IMPresenter());
        return presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops further ticks from writing to tvTime after the activity is gone.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void login(LoginInfoBean bean) {
        // The bean is stored before the profile query starts so that queryUserInfo can persist it.
        this.loginInfoBean = bean;
        queryUserInfoPresenter.queryUserInfo();
    }

    @Override
    public void pwdLogin(LoginInfoBean bean) {

    }

    @Override
    public void otherLogin(LoginInfoBean bean) {
        this.loginInfoBean = bean;
        queryUserInfoPresenter.queryUserInfo();
    }

    @Override
    public void sendCode(String s) {
        ToastUtils.showToast("发送成功");
    }

    @Override
    public void onFail(String message) {
        hideProgressDialog();
        ToastUtils.showToast(message);
        vcCode.setEmpty();
    }

    @Override
    public void queryUserInfo(UserInfoBean bean) {
        this.userInfoBean = bean;
        hideProgressDialog();
        // Both beans are written only after the profile arrives, so a failed profile query leaves
        // nothing persisted.
        UserInfoManager.getInstance().putUserInfo(userInfoBean);
        LoginInfoManager.getInstance().putLoginInfo(loginInfoBean);
        AppManager.getAppManager().finishActivity(LocalPhoneActivity.class);
        AppManager.getAppManager().finishActivity(OtherLoginActivity.class);
        AppManager.getAppManager().finishActivity(BindPhoneActivity.class);
        AppManager.getAppManager().finishActivity(AuthLoginActivity.class);
        // These events tell other screens to reload now that a user is logged in.
        EventBus.getDefault().post(new MeEvent("", "", 3, "", true));
        EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_ALL));
        EventBus.getDefault().post(new RecordEvent());
        EventBus.getDefault().post(new MessageEvent(true));
        EventBus.getDefault().post(new LoginSuccessEvent());
        finish();
    }

    @Override
    public void getIMToken(IMTokenBean bean) {
        IMTokenManager.getInstance().putIMTokenInfo(bean);
        LoginInfo info = new LoginInfo(bean.getAccid(), bean.getToken());
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                LogUtils.e("xkff", "云信登录成功");
                hideProgressDialog();
                UserInfoManager.getInstance().putUserInfo(userInfoBean);
                LoginInfoManager.getInstance().putLoginInfo(loginInfoBean);
                AppManager.getAppManager().finishActivity(LocalPhoneActivity.class);
                AppManager.getAppManager().finishActivity(OtherLoginActivity.class);
                AppManager.getAppManager().finishActivity(BindPhoneActivity.class);
                EventBus.getDefault().post(new MeEvent("", "", 3, "", true));
                EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_ALL));
                EventBus.getDefault().post(new RecordEvent());
                EventBus.getDefault().post(new MessageEvent(true));
                finish();
            }

            @Override
            public void onFailed(int i) {
                LogUtils.e("xkff", "云信登录失败" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                LogUtils.e("xkff", "云信登录异常" + throwable.getMessage());
            }
        });
    }
}
