/*
 * Full-screen image viewer: reads a list of FileParamsBean under "imgs" and a start index under
 * "position" (default 0) from the intent. It gives the list to StoreImgDisplayAdapter, attaches
 * the UIndicator after the adapter is set, then jumps to the start page.
 */
package com.evlatro.store.activity;

import androidx.viewpager.widget.ViewPager;

import com.evlatro.store.R;
import com.evlatro.store.entity.FileParamsBean;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.UIndicator;

import java.util.ArrayList;
import java.util.List;

public class StoreImgDisplayActivity extends BaseActivity {

    ViewPager viewPager;
    UIndicator indicator;
    private List<FileParamsBean> imgs = new ArrayList<>();
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_img_display;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);

        // Unchecked cast; if the extra is absent the list is null, and the adapter shows zero
        // pages.
        imgs = (List<FileParamsBean>) getIntent().getSerializableExtra("imgs");
        position = getIntent().getIntExtra("position", 0);

        viewPager.setAdapter(new StoreImgDisplayAdapter(imgs));
        indicator.attachToViewPager(viewPager);

        viewPager.setCurrentItem(position);

    }
}
