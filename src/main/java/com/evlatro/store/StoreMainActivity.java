/*
 * Activity that supplies its content layout and, during view setup, places a new StoreHomeFragment
 * into the flContent container.
 */
package com.evlatro.store;

import com.evlatro.store.fragment.StoreHomeFragment;
import com.cjj.commonlibrary.view.BaseActivity;

public class StoreMainActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_main;
    }

    @Override
    protected void initView() {
        // commitAllowingStateLoss lets the replace go through even after state is saved, at the
        // cost of losing it if the activity is later restored from that state.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, StoreHomeFragment.newInstance()).commitAllowingStateLoss();
    }
}
