/*
 * Shows two pages, MeLikeDynamicFragment and MeLikeFAQFragment, in a ViewPager under a
 * MagicIndicator tab strip whose labels come from titles in the same order. initView builds both
 * fragments and gives them to AreaPagerAdapter. It then builds a CommonNavigator that draws one
 * half-width title per label plus a line indicator, and ViewPagerHelper.bind keeps the strip in
 * step with swipes. setTvTitle lets other code replace a tab's text later by reaching the title
 * view through the navigator that initView installed, so it only takes effect after initView has
 * run.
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
import com.evlatro.pet.view.fragment.MeLikeDynamicFragment;
import com.evlatro.pet.view.fragment.MeLikeFAQFragment;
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

public class MeLikeActivity extends BaseActivity {
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Must match fragments in size and order: getCount uses this length, and label i names page i.
     */
    String[] titles = new String[]{"动态", "问答"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_like;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "我的喜欢");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> finish());
        fragments.add(MeLikeDynamicFragment.newInstance());
        fragments.add(MeLikeFAQFragment.newInstance());
        AreaPagerAdapter pagerAdapter = new AreaPagerAdapter(getSupportFragmentManager(), fragments);
        // With two pages, a limit of 2 keeps both fragments alive, so switching between them
        // recreates neither.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Each index from 0 to getCount() - 1 gets one title view from getTitleView, and the strip
        // gets one line indicator from getIndicator.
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
                // Two tabs split the width evenly. For example, a 1080 px screen gives 540 px per
                // title.
                final int width = screenWidth / 2;
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setWidth(width);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(MeLikeActivity.this, R.color.color_7B7A8B));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(MeLikeActivity.this, R.color.color_020304));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the captured index, so a tap always selects the page at that
                        // title's position.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line spans only the title's text, not the whole half-width cell.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(MeLikeActivity.this, R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Sends the pager's scroll and selection events to the indicator so the underline follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 设置标题
     */
    public void setTvTitle(String title,int position) {
        // Replaces the text of the title at position, for example to add a count. Any failure is
        // caught and only its stack trace is printed, leaving the title unchanged. Failures
        // include calling before initView set the navigator, a position with no title view, or a
        // navigator of another type.
        try {
            CommonNavigator navigator = (CommonNavigator) magicIndicator.getNavigator();
            SimplePagerTitleView titleView = (SimplePagerTitleView) navigator.getPagerTitleView(position);
            titleView.setText(title);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
