/*
 * Shows four pages of MeFreeUseFragment in a ViewPager, each created with a different status
 * constant, under a MagicIndicator tab strip. initView builds the fragments and hands them to
 * AreaPagerAdapter. It then builds a CommonNavigator whose adapter draws one equal-width title per
 * entry in titles, plus a line indicator under the selected one. ViewPagerHelper.bind ties the
 * strip to the pager so swipes move the highlight, and tapping a title moves the pager. Fragments
 * and titles are both addressed by the same index, so their orders must match.
 */
package com.evlatro.pet.view.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.view.adapter.AreaPagerAdapter;
import com.evlatro.pet.view.fragment.MeFreeUseFragment;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.commonlibrary.view.weigit.ActionBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MeFreeUseActivity extends BaseActivity {
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Filled once in initView. Its index order is the page order that titles labels.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    /**
     * getCount returns this length, so it must stay the same size as fragments, which is four.
     */
    String[] titles = new String[]{"审核中", "试用中", "已完成", "未通过"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_free_use;
    }

    @Override
    protected void initView() {
        // Pushes the action bar content below the status bar by the status bar's height.
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "我的试用");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> finish());
        fragments.add(MeFreeUseFragment.newInstance(MeFreeUseFragment.SHZ));
        fragments.add(MeFreeUseFragment.newInstance(MeFreeUseFragment.SYZ));
        fragments.add(MeFreeUseFragment.newInstance(MeFreeUseFragment.YWC));
        fragments.add(MeFreeUseFragment.newInstance(MeFreeUseFragment.WTG));
        AreaPagerAdapter pagerAdapter = new AreaPagerAdapter(getSupportFragmentManager(), fragments);
        // With four pages, a limit of 4 covers every other page from any position. Each fragment
        // therefore stays alive once created, and switching tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The navigator asks this adapter for one title view per index from 0 to getCount() - 1,
        // and for a single indicator.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(15);
                final int screenWidth = getResources().getDisplayMetrics().widthPixels;
                // Each title takes a quarter of the screen so the four fill the width. For
                // example, a 1080 px screen gives 270 px each, and integer division drops any
                // remainder.
                final int width = screenWidth / 4;
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setWidth(width);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(MeFreeUseActivity.this, R.color.color_7B7A8B));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(MeFreeUseActivity.this, R.color.color_020304));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured per title, so a tap always selects the page at that
                        // title's position.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the line to the title's text rather than to the whole
                // quarter-width cell.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(MeFreeUseActivity.this, R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the highlight
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
