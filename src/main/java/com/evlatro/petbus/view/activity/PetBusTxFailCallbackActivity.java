/*
 * Withdrawal-progress screen that shows activity_pet_bus_tx_fail_callback under a
 * status-bar-padded action bar titled "提现进度", with a back icon that finishes it.
 */
package com.evlatro.petbus.view.activity;

import com.evlatro.petbus.R;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

public class PetBusTxFailCallbackActivity extends BaseActivity {
    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "提现进度");
        ActionBar.setBackIcon(this, view -> finish());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_tx_fail_callback;
    }
}
