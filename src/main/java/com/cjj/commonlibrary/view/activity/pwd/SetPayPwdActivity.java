/*
 * Lets the user set or change the payment password on one screen. At start-up it asks the
 * presenter whether a password already exists, then sends a verification code to the stored mobile
 * number with a 60-second resend countdown, and finally submits the code with a six-character
 * password. The isSetPayPwd answer sets both the title and the isUpdate flag, and that flag picks
 * the request map and presenter method used on submit. Success callbacks open
 * SetPayPwdSuccessCallbackActivity and close this screen; failures come back through onFail.
 */
package com.cjj.commonlibrary.view.activity.pwd;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cjj.commonlibrary.R;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.model.pwd.SetPayPwdContract;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.pwd.SetPayPwdPresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SetPayPwdActivity extends BaseMVPActivity<MultiplePresenter> implements SetPayPwdContract.ISetPayPwdView, View.OnClickListener {

    private BoldTextView btNext;
    private EditText etNewPwd;
    private EditText etSureNewPwd;
    private SetPayPwdPresenter setPayPwdPresenter;
    private UserInfoBean userInfoBean;
    private TextView tvSendCode;
    private TextView tvPhone;
    private EditText etCode;
    /**
     * Holds the countdown subscription so onDestroy can stop it.
     */
    private Disposable countdownDisposable;
    /**
     * Stays false until isSetPayPwd answers, so a submit made before that answer goes out as a
     * first-time set request.
     */
    private boolean isUpdate = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_pwd;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());

        ActionBar.setBackIcon(this, view -> finish());

        // Relies on createPresenter having already assigned setPayPwdPresenter. The answer arrives
        // later in isSetPayPwd, which also sets the title, since none is set here.
        setPayPwdPresenter.isSetPayPwd();

        tvPhone = findViewById(R.id.tvPhone);
        etCode = findViewById(R.id.etCode);
        tvSendCode = findViewById(R.id.tvSendCode);
        btNext = findViewById(R.id.btNext);
        etNewPwd = findViewById(R.id.etNewPwd);
        etSureNewPwd = findViewById(R.id.etSureNewPwd);

        tvSendCode.setOnClickListener(this);
        btNext.setOnClickListener(this);

        // Masks the middle of the mobile number: the first three characters, then " **** ", then
        // everything from index 7. For example, "12345678901" shows as "123 **** 8901". With no
        // user info or an empty mobile, the label keeps its layout text.
        userInfoBean = UserInfoManager.getInstance().getUserInfo();
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getMobile())) {
            String start = userInfoBean.getMobile().substring(0, 3);
            String end = userInfoBean.getMobile().substring(7);
            String masked = start + " **** " + end;
            tvPhone.setText("验证绑定手机号：" + masked);
        }
    }

    @Override
    public void sendPayCode(String s) {
        ToastUtils.showToast("发送成功");
    }

    @Override
    public void setPayPwd(String s) {
        startActivity(new Intent(this, SetPayPwdSuccessCallbackActivity.class));
        finish();
    }

    @Override
    public void updatePayPwd(String s) {
        startActivity(new Intent(this, SetPayPwdSuccessCallbackActivity.class));
        finish();
    }

    @Override
    public void isSetPayPwd(String s) {
        // Only the exact string "true" counts as an existing password; any other value selects the
        // set flow.
        if (s.equals("true")) {
            isUpdate = true;
            ActionBar.setTitle(this, "修改支付密码");
        } else {
            isUpdate = false;
            ActionBar.setTitle(this, "设置支付密码");
        }
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        setPayPwdPresenter = new SetPayPwdPresenter();
        multiplePresenter.addPresenter(setPayPwdPresenter);
        return multiplePresenter;
    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvSendCode) {
            if (userInfoBean == null) {
                ToastUtils.showToast("手机号不能为空");
                return;
            }
            // The countdown starts before the request is sent and runs its full 60 seconds
            // whatever the result, because neither sendPayCode nor onFail touches it.
            downTime();
            Map<String, Object> map = new HashMap<>();
            map.put("sendType", 10);
            map.put("mobile", userInfoBean.getMobile());
            setPayPwdPresenter.sendPayCode(map);
        } else if (id == R.id.btNext) {
            String code = etCode.getText().toString();
            String pwd = etNewPwd.getText().toString();
            String surePwd = etSureNewPwd.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast("请输入验证码");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showToast("请输入新密码");
                return;
            }
            if (TextUtils.isEmpty(surePwd)) {
                ToastUtils.showToast("请输入确认密码");
                return;
            }
            if (!pwd.equals(surePwd)) {
                ToastUtils.showToast("您输入的密码不一致");
                return;
            }
            if (pwd.length() !=6) {
                ToastUtils.showToast("请输入6位数密码");
                return;
            }
            // Checks run in order, code first and user info last, and the first one that fails
            // shows its toast and stops the submit.
            if (userInfoBean == null) {
                ToastUtils.showToast("手机号不能为空");
                return;
            }
            showProgressDialog();
            Map<String, Object> map = new HashMap<>();
            // The set and update maps use different phone keys ("userMobile" versus "mobile"). The
            // update map also sends the password twice, with updateType 2.
            if (!isUpdate) {
                map.put("password", pwd);
                map.put("verifyCode", code);
                map.put("userMobile", userInfoBean.getMobile());
                setPayPwdPresenter.setPayPwd(map);
            } else {
                map.put("newConfirmPassword", pwd);
                map.put("newPassword", pwd);
                map.put("updateType", 2);
                map.put("verifyCode", code);
                map.put("mobile", userInfoBean.getMobile());
                setPayPwdPresenter.updatePayPwd(map);
            }
        }
    }


    private void downTime() {
        // Ignores repeat taps on the send label until the countdown completes.
        tvSendCode.setClickable(false);
        // intervalRange emits 0 through 59, the first at once and then one per second, so the
        // label reads "60S" down to "1S". Completion after the last value restores "重新发送" and
        // makes the label clickable again. Ticks are moved to the main thread because they change
        // views, and ticks it cannot take in time are dropped rather than buffered.
        countdownDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .doOnNext(along -> tvSendCode.setText(60 - along + "S"))/*依次执行*/
                .doOnComplete(() -> {
                    tvSendCode.setText("重新发送");
                    tvSendCode.setClickable(true);
                })
                .subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops further ticks from updating the views of a destroyed activity.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }
}
