/*
 * Shows one certification screen chosen by the "fragment" intent extra. initView matches that
 * extra against the four tag keys, then sets the matching action-bar title and adds the matching
 * fragment into flContent. refresh posts a LabelChangeEvent and then a WebViewEvent on the default
 * EventBus, and closes the screen.
 */
package com.evlatro.pet.view.activity;

import com.evlatro.pet.R;
import com.evlatro.pet.model.event.WebViewEvent;
import com.evlatro.pet.view.fragment.DoctorTagFragment;
import com.evlatro.pet.view.fragment.HighLightTagFragment;
import com.evlatro.pet.view.fragment.OfficialTagFragment;
import com.evlatro.pet.view.fragment.ScienceTagFragment;
import com.cjj.commonlibrary.model.LabelChangeEvent;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

import org.greenrobot.eventbus.EventBus;

public class MyTagActivity extends BaseActivity {
    /**
     * Each key is a value the "fragment" extra may carry, and the switch in initView compares the
     * extra to these keys by string equality.
     */
    private static final String CJJ_DOCTOR = "yellow_pet_doctor";//宠物医生
    private static final String CJJ_SCIENCE = "yellow_copda";//科普达人
    private static final String CJJ_HIGHLIGHT = "yellow_shovel_officer";//高光铲屎官认证
    private static final String CJJ_OFFICIAL = "blue_official_institutions";//官方机构
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_tag;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, v -> finish());
        String userId = getIntent().getStringExtra("id");
        String type = getIntent().getStringExtra("fragment");
        // An extra that matches none of the four keys falls through with no title and no fragment,
        // so flContent stays empty.
        switch (type) {
            case CJJ_DOCTOR:
                ActionBar.setTitle(this, "宠物医生认证");
                // The call uses add rather than replace, so the fragment is placed over whatever
                // flContent already holds. commitAllowingStateLoss lets the transaction go ahead
                // even after state has been saved.
                getSupportFragmentManager().beginTransaction().add(R.id.flContent, DoctorTagFragment.newInstance()).commitAllowingStateLoss();
                break;
            case CJJ_SCIENCE:
                ActionBar.setTitle(this, "科普达人认证");
                getSupportFragmentManager().beginTransaction().add(R.id.flContent, ScienceTagFragment.newInstance()).commitAllowingStateLoss();
                break;
            case CJJ_HIGHLIGHT:
                ActionBar.setTitle(this, "高光铲屎官认证");
                getSupportFragmentManager().beginTransaction().add(R.id.flContent, HighLightTagFragment.newInstance()).commitAllowingStateLoss();
                break;
            case CJJ_OFFICIAL:
                ActionBar.setTitle(this, "官方机构账号认证");
                getSupportFragmentManager().beginTransaction().add(R.id.flContent, OfficialTagFragment.newInstance()).commitAllowingStateLoss();
                break;
        }
    }

    /**
     * This method is public, so any code holding this activity can post both events and close the
     * screen in one call.
     */
    public void refresh() {
        EventBus.getDefault().post(new LabelChangeEvent());
        EventBus.getDefault().post(new WebViewEvent());
        finish();
    }
}
