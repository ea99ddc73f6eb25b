/*
 * Shows the coupon list by placing a new PetBusCouponListFragment into flContent, under a title
 * bar whose back button finishes the screen.
 */
package com.evlatro.petbus.view.activity;

import com.evlatro.petbus.R;
import com.evlatro.petbus.view.fragment.PetBusCouponListFragment;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

/**
 * @describe 优惠券列表
 */

public class PetBusCouponListActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_coupon_list;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "优惠券");
        ActionBar.setBackIcon(this, view -> finish());

        // replace runs on every initView call and swaps out any fragment already in flContent
        // instead of adding a second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, PetBusCouponListFragment.newInstance()).commitAllowingStateLoss();
    }
}
