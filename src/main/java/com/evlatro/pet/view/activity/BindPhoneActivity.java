/*
 * Asks for a phone number to link to a WeChat or QQ login, once the user has ticked the agreement
 * box. It reads uuid and source from the starting Intent and has sendCodePresenter send a code. On
 * success it opens InputCodeActivity with the phone, uuid, source and the AUTO_SEND_CODE type. The
 * state of the box is saved in SPManager under "isCheckPrivacy", so it is restored the next time
 * this screen opens.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlatro.pet.R;
import com.evlatro.pet.model.SendCodeContract;
import com.evlatro.pet.model.SendCodeModel;
import com.evlatro.pet.presenter.SendCodePresenter;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.resourcelibrary.Constant;

import io.reactivex.disposables.Disposable;

public class BindPhoneActivity extends BaseMVPActivity<MultiplePresenter> implements SendCodeContract.ISendCodeView {
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.cbOk)
    CheckBox cbOk;

    private SendCodePresenter sendCodePresenter;
    /**
     * uuid and source come from AuthLoginActivity and are passed unchanged to InputCodeActivity;
     * either one is null if the starting Intent did not carry it.
     */
    private String uuid;
    private String source;
    /**
     * Set by sendAutoCode's callback and cancelled in onDestroy if the request is still active.
     */
    private Disposable disposable;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, R.mipmap.icon_img_back, view -> finish());
        uuid = getIntent().getStringExtra("uuid");
        source = getIntent().getStringExtra("source");
        boolean isCheck = new SPManager().getBoolean("isCheckPrivacy");
        // Only a stored true changes the box; otherwise the box keeps its state from the layout.
        if (isCheck) {
            cbOk.setChecked(true);
        }
        // Every change, on or off, is written back, so the choice carries over to later visits.
        cbOk.setOnCheckedChangeListener((buttonView, isChecked) -> new SPManager().putBoolean("isCheckPrivacy", isChecked));
    }

    @OnClick({R.id.tvAgreement, R.id.tvCode, R.id.tvPrivacy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAgreement:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.tvCode:
                String phone = etPhone.getText().toString();
                // The agreement box is checked before the phone field, so an unticked box is
                // reported even when the number is empty.
                if (!cbOk.isChecked()) {
                    ToastUtils.showToast("请先勾选用户协议");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入手机号");
                    return;
                }
                showProgressDialog();
                // Sends type "2" with two zero arguments; the reply arrives in sendCode or onFail.
                sendCodePresenter.sendCode("2", phone, 0, 0);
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

    /**
     * 发送验证码
     */
    private void sendAutoCode(String mobile) {
        // Calls SendCodeModel directly instead of the presenter; the Disposable is kept so
        // onDestroy can cancel the request.
        new SendCodeModel().sendAutoCode(mobile, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                hideProgressDialog();
                ToastUtils.showToast("发送成功");
                Intent intent = new Intent(BindPhoneActivity.this, InputCodeActivity.class);
                intent.putExtra("phone", etPhone.getText().toString());
                intent.putExtra("uuid", uuid);
                intent.putExtra("sendType", InputCodeActivity.AUTO_SEND_CODE);
                intent.putExtra("source", source);
                startActivity(intent);
            }

            @Override
            public void onFail(String message) {
                hideProgressDialog();
                ToastUtils.showToast(message);
            }

            @Override
            public void onDisposable(Disposable d) {
                disposable = d;
            }
        });
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        sendCodePresenter = new SendCodePresenter();
        presenter.addPresenter(sendCodePresenter);
        return presenter;
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy keeps the callback from touching the activity after it
        // is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void sendCode(String phone) {
        hideProgressDialog();
        ToastUtils.showToast("发送成功");
        Intent intent = new Intent(this, InputCodeActivity.class);
        // The phone number is read again from the field, not taken from the callback argument.
        intent.putExtra("phone", etPhone.getText().toString());
        intent.putExtra("uuid", uuid);
        intent.putExtra("sendType", InputCodeActivity.AUTO_SEND_CODE);
        intent.putExtra("source", source);
        startActivity(intent);
    }

    @Override
    public void onFail(String message) {
        hideProgressDialog();
        ToastUtils.showToast(message);
    }
}
