/*
 * Tabbed "my orders" screen with a ViewPager holding one PetBusUserOrderChildFragment per entry in
 * titles, linked to a MagicIndicator tab strip. Tab index i is passed as the child's status with
 * type 1, so the order of titles fixes which status each page queries. The page can be changed by
 * tapping a tab, by calling setTabPosition, or by posting a UserOrderJumpEvent with a position.
 * EventBus registration follows the view: it is added in initView and removed in onDestroyView.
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
import com.evlatro.petbus.model.event.UserOrderJumpEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 */
public class PetBusUserOrderFragment extends BaseFragment {


    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Rebuilt in initViewPager; the index of each child matches its tab index.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Seven tabs; each position 0 to 6 doubles as the status code given to the child at that
     * index.
     */
    String[] titles = {"全部", "待支付", "待接单", "待取宠", "服务中", "待评价", "已完成"};

    public static PetBusUserOrderFragment newInstance() {
        Bundle args = new Bundle();
        PetBusUserOrderFragment fragment = new PetBusUserOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_bus_user_order;
    }

    @Override
    protected void initView(View rootView) {

        EventBus.getDefault().register(this);

        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magicIndicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViewPager();
    }

    private void initViewPager() {

        // Clearing first keeps a second initViewPager call from doubling the pages.
        fragments.clear();
        for (int i = 0; i < titles.length; i++) {
            // For example, the third tab, "待接单", gets status 2 and type 1.
            fragments.add(PetBusUserOrderChildFragment.newInstance(i, 1));
        }


        AreaPagerAdapter petBusPagerViewAdapter = new AreaPagerAdapter(getChildFragmentManager(), fragments);
        // Keeping every page alive means each child keeps its loaded list and EventBus
        // registration while off screen.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(petBusPagerViewAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[i]);
                simplePagerTitleView.setTextSize(14);
                // Each tab is one fifth of the screen wide. On a 1080 px screen each tab is 216
                // px, and seven tabs total 1512 px, so the strip is wider than the screen.
                int padding = getResources().getDisplayMetrics().widthPixels / 5;
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setWidth(padding);

                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.color_7B7A8B));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.color_020304));
                // i is final so each click listener keeps its own tab index.
                simplePagerTitleView.setOnClickListener(ev -> viewPager.setCurrentItem(i));


                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // In wrap-content mode the underline matches the title text width instead of the
                // whole tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(ContextCompat.getColor(mContext, R.color.colorAccent));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        //绑定viewpager
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    /**
     * 切换至那个fragment
     *
     * @param position
     */
    public void setTabPosition(int position) {
        // position is used directly as a page index, so it follows the titles order.
        viewPager.setCurrentItem(position);

    }

    /**
     * 取消 eventBus 注册
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches registering in initView, so a recreated view registers again
        // without duplicates.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 跳转页面
     *
     * @param userOrderJumpEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doGetPost(UserOrderJumpEvent userOrderJumpEvent) {
        // The event's position is a tab index into titles, for example 1 for "待支付".
        viewPager.setCurrentItem(userOrderJumpEvent.getPosition());
    }

}
