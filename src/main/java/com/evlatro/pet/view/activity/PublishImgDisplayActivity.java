/*
 * Shows the images from the "imgs" extra full size in a ViewPager with a page indicator, opening
 * at the "position" extra. Entries whose view type is AddImgBean.IMG_ADD are filtered out before
 * the adapter receives the list.
 */
package com.evlatro.pet.view.activity;

import androidx.viewpager.widget.ViewPager;

import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.AddImgBean;
import com.evlatro.pet.view.adapter.PublishImgDisplayAdapter;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.UIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页已选图片的大图浏览：extra "imgs"（List<AddImgBean>，"添加"格不显示）从 "position" 开始
 */
public class PublishImgDisplayActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_display;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        UIndicator indicator = findViewById(R.id.indicator);
        List<AddImgBean> imgs = new ArrayList<>();
        // A missing extra leaves imgs empty, so the pager shows no pages rather than failing.
        List<AddImgBean> extra = (List<AddImgBean>) getIntent().getSerializableExtra("imgs");
        if (extra != null) {
            for (AddImgBean bean : extra) {
                // "position" indexes the filtered list: for extras [image, add, image] and
                // position 1, the pager opens the second image.
                if (bean.getViewType() != AddImgBean.IMG_ADD) {
                    imgs.add(bean);
                }
            }
        }
        viewPager.setAdapter(new PublishImgDisplayAdapter(imgs));
        indicator.attachToViewPager(viewPager);
        // Defaults to the first page when the extra is absent.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
