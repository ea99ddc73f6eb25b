/*
 * Hosts the owner-certification form fragment and later replaces it with a result fragment. When
 * the refreshInfo extra equals 1, the screen is in update mode: the title changes and the form
 * fragment receives 1. Any other value, or no extra at all, gives 0. submitSuccess replaces the
 * form with the result fragment and plays slide animations.
 */
package com.evlatro.petbus.view.activity;

import com.evlatro.petbus.R;
import com.evlatro.petbus.view.fragment.PetBusCarCertificationFragment;
import com.evlatro.petbus.view.fragment.PetBusCarCertificationResultFragment;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

/**
 * @describe 车主认证
 */

public class PetBusCarCertificationActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_car_certification;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, getIntent().getIntExtra("refreshInfo",0) == 1 ? "更新资料" : "车主认证");
        ActionBar.setBackIcon(this, view -> finish());

        // Skips the add when a fragment is already in flContent, for example one restored after
        // the activity is recreated, so the form is not added twice.
        if (getSupportFragmentManager().findFragmentById(R.id.flContent) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, getIntent().getIntExtra("refreshInfo",0) == 1 ?PetBusCarCertificationFragment.newInstance(1):PetBusCarCertificationFragment.newInstance(0)).commitAllowingStateLoss();
    }

    /**
     * 提交成功
     */
    public void submitSuccess(){
        // commitNowAllowingStateLoss applies the replace at once instead of scheduling it.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out, R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out)
                .replace(R.id.flContent, PetBusCarCertificationResultFragment.newInstance())
                .commitNowAllowingStateLoss();
    }
}
