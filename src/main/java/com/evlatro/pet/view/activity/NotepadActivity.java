/*
 * Shows the notepad for one pet. It reads petId and nickName from the launching intent and shows a
 * NotepadFragment built from them in flContent. The right-hand action-bar icon opens
 * AddNotepadActivity with the same two extras.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;

import com.evlatro.pet.R;
import com.evlatro.pet.view.fragment.NotepadFragment;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

/**
 * @Descr: 记事本
 */
public class NotepadActivity extends BaseActivity {

    private String petId;
    private String nickName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notepad;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "记事本");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, v -> finish());
        // Both extras are kept in fields that the click lambda reads later, and either one is null
        // if the caller left it out.
        petId = getIntent().getStringExtra("petId");
        nickName = getIntent().getStringExtra("nickName");
        ActionBar.setRightIcon(this, R.mipmap.icon_record_add, v -> {
            Intent intent = new Intent(this, AddNotepadActivity.class);
            intent.putExtra("petId", petId);
            intent.putExtra("nickName", nickName);
            startActivity(intent);
        });
        // replace swaps out anything already in flContent instead of stacking on top of it.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, NotepadFragment.newInstance(petId, nickName)).commitAllowingStateLoss();
    }
}
