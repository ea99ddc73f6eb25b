/*
 * Settings screen that shows activity_pet_bus_settings under an action bar padded for the status
 * bar, titled "设置", with a back icon that finishes it.
 */
package com.evlatro.petbus.view.activity;

import com.evlatro.petbus.R;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

public class PetBusSettingsActivity extends BaseActivity {
    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "设置");
        ActionBar.setBackIcon(this, view -> finish());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_settings;
    }
}
