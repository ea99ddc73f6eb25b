/*
 * Final screen of the payment-password flow: it shows a success title, and both the back icon and
 * the btNext button simply finish it.
 */
package com.cjj.commonlibrary.view.activity.pwd;

import com.cjj.commonlibrary.R;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

public class SetPayPwdSuccessCallbackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_pwd_success_callback;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "设置成功");
        ActionBar.setBackIcon(this, view -> finish());

        findViewById(R.id.btNext).setOnClickListener(view -> finish());
    }
}
