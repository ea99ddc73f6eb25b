/*
 * Shows the user agreement screen: initView pads the action bar below the status bar, sets its
 * title and a back icon that finishes the activity, and getLayoutId supplies the layout.
 */
package com.evlatro.pet.view.activity;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

/**
 * File description:用户协议
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());

        ActionBar.setTitle(this, "萌爪用户协议");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> finish());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }
}
