/*
 * Pages through images full screen. The image string list and start index come from the launching
 * intent. The list goes to the pager adapter, the indicator is linked to the pager, and the pager
 * jumps to the index.
 */
package com.cjj.commonlibrary.view.activity;

import androidx.viewpager.widget.ViewPager;

import com.cjj.commonlibrary.R;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.adapter.img.ImgDisplayAdapter;
import com.cjj.commonlibrary.view.weigit.UIndicator;

import java.util.ArrayList;

public class ImgDisplayActivity extends BaseActivity {
    ViewPager viewPager;
    UIndicator indicator;
    private int position;
    private ArrayList<String> imgs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_display;
    }


    @Override
    protected void initView() {
            viewPager = findViewById(R.id.viewPager);
            indicator = findViewById(R.id.indicator);
            imgs = getIntent().getStringArrayListExtra("imgs");
            // The index defaults to 0 when the extra is missing.
            position = getIntent().getIntExtra("position", 0);
            viewPager.setAdapter(new ImgDisplayAdapter(imgs));
            indicator.attachToViewPager(viewPager);
            // Done after setAdapter, because the pager has no pages to move to before an adapter
            // is set.
            viewPager.setCurrentItem(position);
    }

}
