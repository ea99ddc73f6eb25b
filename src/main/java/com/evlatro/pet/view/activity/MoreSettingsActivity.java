/*
 * Settings screen whose action bar is padded and whose back icon closes the activity; its
 * tvOutLogin view, wired through ButterKnife's @OnClick, opens DeleteAccountActivity.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

public class MoreSettingsActivity extends BaseActivity {


    @Override
    protected void initView() {
        // Pads the action bar by the status-bar height so that its content sits below the status
        // bar.
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "更多设置");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> finish());
    }

    @OnClick({R.id.tvOutLogin})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvOutLogin:
                startActivity(new Intent(this, DeleteAccountActivity.class));
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_settings;
    }
}
