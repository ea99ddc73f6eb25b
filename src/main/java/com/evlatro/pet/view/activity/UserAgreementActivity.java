/*
 * Shows the user agreement layout under a titled bar whose back icon closes the screen; it has no
 * logic beyond that setup.
 */
package com.evlatro.pet.view.activity;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

public class UserAgreementActivity extends BaseActivity {
    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "宠家家用户协议");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, v -> {
            finish();
        });
    }

    @Override
    protected int getLayoutId() {
        // The agreement content comes from this layout; initView adds only the bar.
        return R.layout.activity_user_agreement;
    }
}
