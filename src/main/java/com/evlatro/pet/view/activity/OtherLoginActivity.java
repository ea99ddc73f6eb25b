/*
 * Phone sign-in screen. Tapping tvCode checks the entered number, shows a progress dialog and asks
 * SendCodePresenter to send a code. On success, sendCode opens InputCodeActivity with the number;
 * on failure, onFail hides the dialog and shows the message.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlatro.pet.R;
import com.evlatro.pet.model.SendCodeContract;
import com.evlatro.pet.presenter.SendCodePresenter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

public class OtherLoginActivity extends BaseMVPActivity<MultiplePresenter> implements SendCodeContract.ISendCodeView {

    @BindView(R.id.tvCode)
    TextView tvCode;
    @BindView(R.id.etPhone)
    EditText etPhone;

    /**
     * The presenter is assigned in createPresenter, so it must exist before the first tvCode tap
     * reaches onClick.
     */
    SendCodePresenter sendCodePresenter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_login;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, R.mipmap.icon_img_back, v -> finish());
    }

    @OnClick({R.id.tvCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCode:
                String phone = etPhone.getText().toString();
                // An empty number and one that isPhone rejects each stop here with their own
                // toast, so the progress dialog appears only when a request is actually sent.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入手机号");
                    return;
                }
                if (!isPhone(phone)) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                showProgressDialog();
                sendCodePresenter.sendCode("1", phone, 0, 0);
                break;
        }
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter<>(this);
        multiplePresenter.addPresenter(sendCodePresenter = new SendCodePresenter());
        return multiplePresenter;
    }

    @Override
    public void sendCode(String response) {
        // This hides the dialog shown in onClick and moves on to code entry. This screen stays in
        // the back stack because finish is not called.
        hideProgressDialog();
        Intent intent = new Intent(OtherLoginActivity.this, InputCodeActivity.class);
        intent.putExtra("phone", etPhone.getText().toString());
        startActivity(intent);
    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }
}
