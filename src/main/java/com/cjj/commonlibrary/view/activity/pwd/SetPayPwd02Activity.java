/*
 * Second step of setting or changing the payment password. It reads a verification code and a
 * phone number from the launching Intent, checks two matching six-character entries, and sends one
 * of two request maps through SetPayPwdPresenter. On success the presenter answers through
 * setPayPwd or updatePayPwd, which open SetPayPwdSuccessCallbackActivity; on error it answers
 * through onFail.
 */
package com.cjj.commonlibrary.view.activity.pwd;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cjj.commonlibrary.R;
import com.cjj.commonlibrary.model.pwd.SetPayPwdContract;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.pwd.SetPayPwdPresenter;
import com.cjj.commonlibrary.utils.AppManager;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.HashMap;
import java.util.Map;

public class SetPayPwd02Activity extends BaseMVPActivity<MultiplePresenter> implements SetPayPwdContract.ISetPayPwdView, View.OnClickListener {
    private SetPayPwdPresenter setPayPwdPresenter;
    private EditText etNewPwd;
    private EditText etSureNewPwd;
    private BoldTextView btNext;
    /**
     * Decides between the set request and the update request in onClick; it comes from the
     * "isUpdate" extra and is false when that extra is absent.
     */
    private boolean isUpdate = false;
    private String code;
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_pwd02;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this,"请输入密码");
        ActionBar.setBackIcon(this, view -> finish());

        // Extras are read only once, here; a missing "code" or "phone" stays null and goes into
        // the request map as a null value.
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        code = getIntent().getStringExtra("code");
        phone = getIntent().getStringExtra("phone");

        etNewPwd = findViewById(R.id.etNewPwd);
        etSureNewPwd = findViewById(R.id.etSureNewPwd);
        btNext = findViewById(R.id.btNext);
        btNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btNext) {
            String pwd = etNewPwd.getText().toString();
            String surePwd = etSureNewPwd.getText().toString();
            // Checks run in order and stop at the first failure, so each tap shows at most one
            // toast. For example, "12345" in both fields passes the empty and match checks and is
            // rejected only by the length check.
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
            showProgressDialog();
            Map<String, Object> map = new HashMap<>();
            // Both maps carry the same code and phone under different keys ("userMobile" versus
            // "mobile"). The update map also sends the password twice and sets updateType to 2.
            if (!isUpdate) {
                map.put("password", pwd);
                map.put("verifyCode", code);
                map.put("userMobile", phone);
                setPayPwdPresenter.setPayPwd(map);
            } else {
                map.put("newConfirmPassword", pwd);
                map.put("newPassword", pwd);
                map.put("updateType", 2);
                map.put("verifyCode", code);
                map.put("mobile", phone);
                setPayPwdPresenter.updatePayPwd(map);
            }
        }
    }

    @Override
    public void setPayPwd(String s) {
        startActivity(new Intent(this, SetPayPwdSuccessCallbackActivity.class));
        // Besides finishing itself, this asks AppManager to finish SetPayPwdActivity, the
        // single-page entry screen of the same flow.
        AppManager.getAppManager().finishActivity(SetPayPwdActivity.class);
        finish();
    }

    @Override
    public void updatePayPwd(String s) {
        startActivity(new Intent(this, SetPayPwdSuccessCallbackActivity.class));
        AppManager.getAppManager().finishActivity(SetPayPwdActivity.class);
        finish();
    }

    @Override
    public void sendPayCode(String s) {

    }

    @Override
    public void isSetPayPwd(String s) {

    }

    @Override
    protected MultiplePresenter createPresenter() {
        // The presenter is kept in a field because onClick calls it directly; it is also wrapped
        // in the MultiplePresenter handed to the base class.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        setPayPwdPresenter = new SetPayPwdPresenter();
        multiplePresenter.addPresenter(setPayPwdPresenter);
        return multiplePresenter;
    }

    @Override
    public void onFail(String msg) {
        // Dismisses the dialog that onClick opened before showing the error text, so the user can
        // correct the input and retry.
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }
}
