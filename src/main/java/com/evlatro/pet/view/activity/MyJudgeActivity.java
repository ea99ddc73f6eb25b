/*
 * Shows the user's reviews, split into goods and service tabs. initView pads the action bar and
 * finds the tab strip and pager. initViewPager then fills an AreaPagerAdapter with one
 * GoodsJudgeFragment and one ServiceJudgeFragment, attaches a CommonNavigator whose titles and
 * underline come from the anonymous adapter, and binds the strip to the pager so that each follows
 * the other.
 */
package com.evlatro.pet.view.activity;

import android.content.Context;
import android.view.Gravity;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evlatro.pet.R;
import com.evlatro.pet.view.fragment.GoodsJudgeFragment;
import com.evlatro.pet.view.fragment.ServiceJudgeFragment;
import com.evlatro.pet.view.adapter.AreaPagerAdapter;
import com.cjj.commonlibrary.BaseApp;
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

public class MyJudgeActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;


    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> finish());
        ActionBar.setTitle(this, "我的评价");
        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewPager);
        initViewPager();
    }

    private void initViewPager() {
        // titles and the fragment list must match in order and length, since title index i selects
        // pager page i.
        final String[] titles = new String[]{"商品评价", "服务评价"};
        List<BaseFragment> list = new ArrayList<>();
        list.add(GoodsJudgeFragment.newInstance());
        list.add(ServiceJudgeFragment.newInstance());

        AreaPagerAdapter viewPagerAdapter = new AreaPagerAdapter(getSupportFragmentManager(), list);

        // With two pages, a limit of 2 keeps both alive, so switching tabs does not rebuild either
        // fragment.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(viewPagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);//显示标题
                simplePagerTitleView.setTextSize(14);//设置文字大小
                // Each title is half the screen wide; for example, 1080 px / 2.0 = 540 px, so the
                // two titles span the strip.
                int widthPixels = (int) (getResources().getDisplayMetrics().widthPixels / 2.0f);


                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setWidth(widthPixels);
                // The navigator switches between these two colours as a title becomes selected or
                // deselected.
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(BaseApp.getContext(),
                        R.color.color_7B7A8B));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(BaseApp.getContext(),
                        R.color.color_020304));
                // Tapping a title moves the pager; swiping updates the strip in turn through
                // ViewPagerHelper.bind.
                simplePagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline is only as wide as the title text, not the full 540 px cell.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(BaseApp.getContext(), R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // bind is called after setNavigator, so the strip already has its navigator when pager
        // events begin arriving.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_judge;
    }


}
