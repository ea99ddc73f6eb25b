/*
 * Deletes the signed-in account on request. Tapping the delete text starts resetAccount behind a
 * progress dialog. A successful reply tears down the session state and returns to MainActivity,
 * while a failed reply or failed request shows the error text. The request's Disposable is kept so
 * onDestroy can dispose it.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.widget.TextView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.ResetAccountModel;
import com.evlatro.pet.model.event.AreaEvent;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.MainEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.model.db.IMTokenManager;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

/**
 * 注销账号：确认后调用 userInfo/reset，成功则退出登录并回到首页
 */
public class DeleteAccountActivity extends BaseActivity {
    private Disposable disposable;

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, getString(R.string.acct_delete_title));
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> finish());
        TextView tvDelete = findViewById(R.id.tvDelete);
        tvDelete.setOnClickListener(v -> {
            // When isLogin() is false, the tap does nothing and no request starts.
            if (isLogin()) {
                deleteAccount();
            }
        });
    }

    private void deleteAccount() {
        showProgressDialog();
        ResetAccountModel.newInstance().resetAccount(new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                // UI work is skipped if the activity is already finishing, so a late reply neither
                // dismisses the dialog nor logs out.
                if (!isFinishing()) {
                    hideProgressDialog();
                    if (result.isSuccess()) {
                        ToastUtils.showToast(getString(R.string.acct_delete_done));
                        // Runs only when the server reports success. A reply that is not a success
                        // only shows its message and keeps the session.
                        loginOut();
                    } else {
                        ToastUtils.showToast(result.message);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                hideProgressDialog();
                ToastUtils.showToast(errorMsg);
            }

            @Override
            public void onDisposable(Disposable d) {
                // Each request replaces the stored Disposable, so onDestroy disposes only the
                // latest one.
                disposable = d;
            }
        });
    }

    private void loginOut() {
        NIMClient.getService(AuthService.class).logout();
        // Stored credentials and user data are cleared before the events below are posted. Any
        // subscriber that reads them while handling an event finds them already cleared.
        IMTokenManager.getInstance().clear();
        SPDataManager.getInstance().putToken("");
        UserInfoManager.getInstance().clear();
        EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_ALL));
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
        EventBus.getDefault().post(new MainEvent(MainEvent.LOGIN_OUT));
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task. This
        // activity then finishes itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delete_account;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no request was ever started.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
