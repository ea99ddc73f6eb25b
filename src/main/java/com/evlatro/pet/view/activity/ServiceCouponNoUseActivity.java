/*
 * Hosts one coupon-list fragment under an action bar with a back button. It uses the mall fragment
 * when the "mall" extra is true and the service fragment otherwise.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;

import com.evlatro.pet.R;
import com.evlatro.pet.view.fragment.MallCouponNoUseFragment;
import com.evlatro.pet.view.fragment.ServiceCouponNoUseFragment;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

public class ServiceCouponNoUseActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_coupon_list;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "无效优惠券");
        ActionBar.setBackIcon(this, view -> finish());
        Intent intent = getIntent();
        // A missing intent or a missing extra falls through to the service fragment. Both
        // fragments receive the same argument, 2.
        if (intent != null && intent.getBooleanExtra("mall", false)) {
            // commitAllowingStateLoss lets the replacement go ahead even if the activity state was
            // already saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, MallCouponNoUseFragment.newInstance(2)).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, ServiceCouponNoUseFragment.newInstance(2)).commitAllowingStateLoss();
        }
    }
}
