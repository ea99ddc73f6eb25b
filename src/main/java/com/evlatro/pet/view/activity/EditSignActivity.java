/*
 * Takes a new signature and returns it to the calling activity as the "sign" result extra, then
 * closes. The only check is that the text is not empty, so any length is accepted here.
 */
package com.evlatro.pet.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

/**
 * <p>描述：修改签名页</p>
 */
public class EditSignActivity extends BaseActivity {

    @BindView(R.id.tvOk)
    TextView tvOk;

    @BindView(R.id.etSign)
    EditText etSign;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_sign;
    }


    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, R.mipmap.icon_back, (v) -> finish());
        ActionBar.setTitle(this, "修改签名");
    }



    @OnClick({R.id.tvOk})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOk:
                request();
                break;
        }
    }


    /**
     * 请求
     */
    private void request() {
        String sign = etSign.getText().toString();
        // Whitespace alone counts as non-empty, since TextUtils.isEmpty only tests for null or
        // zero length.
        if (TextUtils.isEmpty(sign)) {
            ToastUtils.showToast("请输入签名");
            return;
        }

        // Callers read "sign" from the returned intent; closing with back leaves the result
        // cancelled.
        Intent intent = new Intent();
        intent.putExtra("sign",sign);
        setResult(Activity.RESULT_OK ,intent);
        finish();
    }

}
