/*
 * Shows the driver-application notice layout beneath an action bar padded for the status bar, and
 * its back icon closes the screen.
 */
package com.evlatro.petbus.view.activity;

import android.view.View;

import com.evlatro.petbus.R;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

public class DriverApplyInstructionsActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_driver_apply_instructions;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "成为司机须知");
        ActionBar.setBackIcon(this, view -> {
            finish();
        });
    }
}
