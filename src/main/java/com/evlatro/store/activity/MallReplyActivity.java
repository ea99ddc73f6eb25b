/*
 * Shows the comments for one product: it sets up the action bar with back and title, reads spuId
 * from the launching intent, and places a MallCommentFragment built from it into flContent,
 * allowing state loss on commit.
 */
package com.evlatro.store.activity;

import com.evlatro.store.R;
import com.evlatro.store.fragment.MallCommentFragment;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

public class MallReplyActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_reply;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this,R.mipmap.icon_back,v->{
            finish();
        });
        ActionBar.setTitle(this,"评价");
        String spuId = getIntent().getStringExtra("spuId");
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, MallCommentFragment.newInstance(spuId)).commitAllowingStateLoss();
    }
}
