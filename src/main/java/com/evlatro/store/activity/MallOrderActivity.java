/*
 * Hosts the store order list as six tabs, pairing each title in titles with the fragment at the
 * same index in fragments, so the two must stay in step. initView registers with EventBus and
 * builds the pager and the tab strip, which ViewPagerHelper binds so that swipes and taps stay in
 * sync; onDestroy unregisters. A ReRefundEvent jumps to the refund tab, and every onResume posts
 * four StoreOrderEvents, so subscribers are notified each time the screen returns.
 */
package com.evlatro.store.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evlatro.store.R;
import com.evlatro.store.adapter.StoreOrderEvent;
import com.evlatro.pet.view.adapter.AreaPagerAdapter;
import com.evlatro.store.fragment.MallOrderCommentsFragment;
import com.evlatro.store.fragment.MallOrderFragment;
import com.evlatro.store.fragment.MallOrderRefundFragment;
import com.evlatro.store.model.ReRefundEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallOrderActivity extends BaseActivity {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Display order of the tabs; index 5 is the refund/after-sales tab that onGetEvent opens.
     */
    private String[] titles = {"全部","待支付","待发货","待收货","待评价","退款/售后"};
    private List<BaseFragment> fragments = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_order;
    }

    @Override
    protected void initView() {
        // Registered here and removed in onDestroy, so events arriving between those calls reach
        // onGetEvent on the main thread.
        EventBus.getDefault().register(this);
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "商品订单");
        ActionBar.setBackIcon(this, view -> finish());
        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewPager);
        initViewPager();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(ReRefundEvent event) {
        // Index 5 is the MallOrderRefundFragment page, matching the last title.
        viewPager.setCurrentItem(5);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, not just the first, so the values 0, 1, 2 and 100 go out again
        // whenever the user comes back to this screen.
        EventBus.getDefault().post(new StoreOrderEvent(0));
        EventBus.getDefault().post(new StoreOrderEvent(1));
        EventBus.getDefault().post(new StoreOrderEvent(2));
        EventBus.getDefault().post(new StoreOrderEvent(100));
    }

    private void initViewPager(){
        // The first four tabs share one fragment class, told apart by the index passed in; the
        // last two use their own classes.
        fragments.add(MallOrderFragment.newInstance(0));
        fragments.add(MallOrderFragment.newInstance(1));
        fragments.add(MallOrderFragment.newInstance(2));
        fragments.add(MallOrderFragment.newInstance(3));
        fragments.add(MallOrderCommentsFragment.newInstance());
        fragments.add(MallOrderRefundFragment.newInstance());
        AreaPagerAdapter adapter = new AreaPagerAdapter(getSupportFragmentManager(), fragments);
        // A limit of 6 covers every other page, so all six fragments stay alive and keep their
        // state while the user switches tabs.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(adapter);

        //tab handle
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(14);
                // Each title gets a quarter of the screen width, for example 270 px on a 1080 px
                // screen, so the six titles together are wider than the screen.
                int screenPartXWidth = (int) (getResources().getDisplayMetrics().widthPixels / 4.0f);
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setWidth(screenPartXWidth);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(MallOrderActivity.this,R.color.color_7B7A8B));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(MallOrderActivity.this,R.color.color_020304));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured separately for each title, so tapping a title opens
                        // the page at the same position.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline takes the width of the title text rather than the full tab width.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(MallOrderActivity.this,R.color.colorAccent));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Links the indicator to the pager's page changes so the highlighted title follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
