/*
 * Message-centre screen: it inflates its layout and, when initView runs, replaces the contents of
 * the flContent container with a new MessageFragment, allowing the commit even after state is
 * saved.
 */
package com.evlatro.pet.view.activity;

import com.evlatro.pet.R;
import com.evlatro.pet.view.fragment.MessageFragment;
import com.cjj.commonlibrary.view.BaseActivity;

/**
 * 消息中心Activity
 */
public class MessageActivity extends BaseActivity {


    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, MessageFragment.newInstance()).commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_record;
    }
}
