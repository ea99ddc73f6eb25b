/*
 * Coupon screen with two modes, chosen by the launching intent. In the normal mode it pages
 * through three coupon lists (mall, 宠驾驾 and pet service) under a tab strip. In coupon-use mode it
 * hides the strip and shows only the pet-service list, which receives the chosen coupon id and the
 * goods list. initView reads the extras and finds the views first; initViewPager then builds the
 * fragments, the pager adapter and the navigator, and ViewPagerHelper keeps tab selection and page
 * position in step.
 */
package com.evlatro.pet.view.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evlatro.pet.R;
import com.evlatro.pet.view.fragment.MallCouponFragment;
import com.evlatro.pet.view.fragment.ServiceCouponFragment;
import com.evlatro.petbus.view.fragment.PetBusCouponListFragment;
import com.evlatro.pet.view.adapter.AreaPagerAdapter;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.model.bean.coupon.CouponGoodBean;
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

public class MyCouponActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Mode and inputs come from the intent: useCoupon defaults to false, and couponId and goodList
     * are null when their extras are absent.
     */
    private boolean useCoupon;
    private String couponId;
    private List<CouponGoodBean> goodList;


    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> finish());
        ActionBar.setTitle(this, "优惠券");
        useCoupon = getIntent().getBooleanExtra("useCoupon", false);
        couponId = getIntent().getStringExtra("couponId");
        // This is an unchecked cast, so the extra must have been put as a Serializable List of
        // CouponGoodBean.
        goodList = (List<CouponGoodBean>) getIntent().getSerializableExtra("goodList");
        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewPager);
        initViewPager();
    }

    private void initViewPager() {
        final String[] titles;
        List<BaseFragment> list = new ArrayList<>();
        if (useCoupon) {//使用优惠券时只显示宠物服务这一个选项
            magicIndicator.setVisibility(View.GONE);
            titles = new String[]{"宠物服务"};
            // In use mode the service fragment gets 1 as its first argument, plus the coupon id
            // and goods list, whereas the normal-mode one below gets 0.
            list.add(ServiceCouponFragment.newInstance(
                    1,
                    couponId,
                    goodList));
        } else {
            titles = new String[]{"商城", "宠驾驾", "宠物服务"};
            list.add(MallCouponFragment.newInstance(0));
            list.add(PetBusCouponListFragment.newInstance());
            list.add(ServiceCouponFragment.newInstance(0));
        }

        AreaPagerAdapter viewPagerAdapter = new AreaPagerAdapter(getSupportFragmentManager(), list);

        // The off-screen limit equals the page count. With three tabs every page stays within
        // range of any other, so none is torn down on swipes.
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
                // Each title is a third of the screen width. For example, a 1080 px wide screen
                // gives 360 px per title, so three titles fill the strip.
                int widthPixels = (int) (getResources().getDisplayMetrics().widthPixels / 3.0f);


                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setWidth(widthPixels);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(BaseApp.getContext(),
                        R.color.color_7B7A8B));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(BaseApp.getContext(),
                        R.color.color_020304));
                // Tapping a title jumps the pager to that index; the sync in the other direction
                // comes from ViewPagerHelper.bind below.
                simplePagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the underline to the title text rather than to the whole
                // title cell.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(BaseApp.getContext(), R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // bind follows setNavigator, so page scrolls and selections move the indicator built
        // above.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_judge;
    }


}
