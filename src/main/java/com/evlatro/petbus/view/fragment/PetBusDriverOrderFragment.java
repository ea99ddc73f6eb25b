/*
 * Shows the driver's order list as five swipeable tabs, each a PetBusDriverOrderChildFragment,
 * with a MagicIndicator tab strip above the ViewPager. initView finds both views, then initData
 * calls initViewPager to build the pages and the strip. The strip's title views and the pager are
 * linked two ways: tapping a title moves the pager, and ViewPagerHelper moves the highlight as the
 * pager scrolls.
 */
package com.evlatro.petbus.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evlatro.petbus.R;
import com.evlatro.pet.view.adapter.AreaPagerAdapter;
import com.cjj.commonlibrary.view.BaseFragment;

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

/**
 * 司机接单列表
 */
public class PetBusDriverOrderFragment extends BaseFragment {

    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Child pages in tab order; index i here is shown under titles[i], so both must stay the same
     * length and order.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels; their count drives the strip's tab count and the pager's offscreen limit.
     */
    String[] titles = {"全部", "待取宠", "服务中", "待评价", "已完成"};

    public static PetBusDriverOrderFragment newInstance() {
        Bundle bundle = new Bundle();
        PetBusDriverOrderFragment fragment = new PetBusDriverOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_bus_driver_order;
    }

    @Override
    protected void initView(View parentView) {
        // Called before initData, so both fields are set by the time initViewPager uses them.
        magicIndicator = parentView.findViewById(R.id.magicIndicator);
        viewPager = (ViewPager) parentView.findViewById(R.id.viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViewPager();
    }

    private void initViewPager() {
        // The first argument differs per tab (0, 3, 4, 5, 6) and the second is 2 for every tab;
        // the add order must match the titles array.
        fragments.add(PetBusDriverOrderChildFragment.newInstance(0, 2));
        fragments.add(PetBusDriverOrderChildFragment.newInstance(3, 2));
        fragments.add(PetBusDriverOrderChildFragment.newInstance(4, 2));
        fragments.add(PetBusDriverOrderChildFragment.newInstance(5, 2));
        fragments.add(PetBusDriverOrderChildFragment.newInstance(6, 2));

        AreaPagerAdapter adapter = new AreaPagerAdapter(getChildFragmentManager(), fragments);

        // A limit of 5 keeps every page alive on either side of the current one, so switching tabs
        // does not recreate any child fragment.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[position]);
                simplePagerTitleView.setTextSize(14);
                // Each tab is a quarter of the screen width, so the five tabs are wider than the
                // screen; on a 1080 px screen each is 270 px, 1350 px in total.
                int width = getResources().getDisplayMetrics().widthPixels / 4;
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setWidth(width);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.color_7B7A8B));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.color_020304));
                // The captured position is the tab index, which equals the pager page index
                // because titles and fragments share one order.
                simplePagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(position));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context); //确定指示器样式
                // MODE_WRAP_CONTENT makes the underline as wide as the title text, not the full
                // tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(mContext, R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Ties pager scroll and selection events to the strip, so swiping updates the highlighted
        // title.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
