/*
 * Pages through image addresses passed in the intent extra "imgs", opening at the index given by
 * "position" (default 0), with an indicator attached to the pager.
 */
package com.evlatro.pet.view.activity;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.view.adapter.ImgDisplayAdapter;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.UIndicator;

import java.util.ArrayList;

public class ImgDisplayActivity extends BaseActivity {

    /**
     * Filled by ImgDisplayActivity_ViewBinding from the view with id viewPager.
     */
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    UIndicator indicator;

    private ArrayList<String> imgs = new ArrayList<>();
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_display;
    }

    @Override
    protected void initView() {
        imgs = getIntent().getStringArrayListExtra("imgs");
        position = getIntent().getIntExtra("position", 0);
        ImgDisplayAdapter adapter = new ImgDisplayAdapter(imgs);
        viewPager.setAdapter(adapter);
        indicator.attachToViewPager(viewPager);
        // ViewPager clamps the index into the adapter's range, so a position past the last image
        // opens the last one.
        viewPager.setCurrentItem(position);
    }
}
