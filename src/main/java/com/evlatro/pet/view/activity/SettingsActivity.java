/*
 * Settings screen whose rows either open other screens or end the session. Both the logout row and
 * the account row call logoutNew, which sends the logout request with the stored mobile number. On
 * a successful reply, loginOut ends the IM session, clears the token and user info, posts reset
 * events and finishes the activity. The openLocalPhone flag is set before the request and read in
 * its callback, and it decides whether LocalPhoneActivity opens afterwards. The request's
 * Disposable is kept so onDestroy can dispose of it.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlatro.pet.R;
import com.evlatro.pet.model.ResetAccountModel;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.event.AreaEvent;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.MainEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.model.db.IMTokenManager;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.activity.pwd.SetPayPwdActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.resourcelibrary.Constant;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SettingsActivity extends BaseActivity {
    @BindView(R.id.tvFeedback)
    TextView tvFeedback;
    @BindView(R.id.tvOutLogin)
    TextView tvOutLogin;
    @BindView(R.id.tvAccount)
    TextView tvAccount;//账号与安全

    private Disposable disposable;

    /**
     * Set by onClick just before each logoutNew call. The callback reads it when the reply
     * arrives, so the latest tap decides.
     */
    private boolean openLocalPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "设置");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> finish());
    }

    @OnClick({R.id.tvFeedback, R.id.tvSetPayPwd, R.id.tvOutLogin, R.id.tvPrivacy, R.id.tvMoreSettings, R.id.tvPrivacyAgreement, R.id.tvAccount})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvFeedback://反馈与帮助
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.tvSetPayPwd://设置支付密码
                Intent intent = new Intent(this, SetPayPwdActivity.class);
                intent.putExtra("isUpdate", true);
                startActivity(intent);
                break;
            case R.id.tvOutLogin://退出登录
                // Plain logout sends the same request as the account row, but LocalPhoneActivity
                // is not opened afterwards.
                openLocalPhone = false;
                logoutNew();
                break;
            case R.id.tvPrivacy://用户协议
                Intent webViewIntent = new Intent(this, WebViewActivity.class);
                webViewIntent.putExtra("url", Constant.CJJ_PROTOCOL);
                startActivity(webViewIntent);
                break;
            case R.id.tvMoreSettings:
                startActivity(new Intent(this, MoreSettingsActivity.class));
                break;
            case R.id.tvPrivacyAgreement://用户隐私协议
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            // LocalPhoneActivity starts only after the logout request succeeds.
            case R.id.tvAccount://账号与安全
                //注销后跳转到 LocalPhoneActivity
                openLocalPhone = true;
                logoutNew();
                break;
        }
    }

    private void loginOut() {
        //退出IM账户
        NIMClient.getService(AuthService.class).logout();
        // Local session data is cleared after the IM logout call and before the events, so
        // listeners see an empty user state.
        IMTokenManager.getInstance().clear();
        SPDataManager.getInstance().putToken("");
        UserInfoManager.getInstance().clear();
        //刷新所有首页数据
        EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_ALL));
        //重置个人信息
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
        // LOGIN_OUT is posted last, after the home refresh and the profile reset events.
        EventBus.getDefault().post(new MainEvent(MainEvent.LOGIN_OUT));
        finish();
    }

    /**
     * 调用注销接口，成功后退出登录
     */
    private void logoutNew() {
        showProgressDialog();
        // The mobile number is read straight from getUserInfo(), so a stored user object is
        // required here.
        ResetAccountModel.newInstance().logoutAccount(UserInfoManager.getInstance().getUserInfo().getMobile(), new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                // A reply that arrives while the activity is finishing is ignored entirely,
                // including hiding the dialog.
                if (!isFinishing()) {
                    hideProgressDialog();
                    // An unsuccessful reply only hides the dialog. No message is shown and the
                    // session is kept.
                    if (result.isSuccess()) {
                        loginOut();
                        if (openLocalPhone) {
                            // Runs after loginOut has already called finish, and still uses this
                            // activity as the context for the launch.
                            LocalPhoneActivity.start(SettingsActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // Unlike onSuccess, the failure path runs even when the activity is finishing.
                hideProgressDialog();
                ToastUtils.showToast(errorMsg);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                // Only the latest subscription is kept. onDestroy disposes of it if it is still
                // active.
                SettingsActivity.this.disposable = disposable;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
