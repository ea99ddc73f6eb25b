/*
 * Hosts the record screen: initView puts a new RecordFragment into flContent and commits even if
 * the state was already saved.
 */
package com.evlatro.pet.view.activity;

import com.evlatro.pet.R;
import com.evlatro.pet.view.fragment.RecordFragment;
import com.cjj.commonlibrary.view.BaseActivity;

public class PetRecordActivity extends BaseActivity {
    @Override
    protected void initView() {

        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, RecordFragment.newInstance()).commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_record;
    }
}
