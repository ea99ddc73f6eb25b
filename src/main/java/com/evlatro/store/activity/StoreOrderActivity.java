/*
 * Shows a user's service orders as five swipeable tabs, each backed by a fragment, with a title
 * strip kept in step with the pager. initView sets up the action bar, finds the indicator and the
 * pager, and then builds the pages and the navigator in initViewPager. Each time the screen
 * resumes, it posts a StoreOrderEvent on the default EventBus for each of the indexes 0, 1 and 2.
 * These are the same indexes passed to the three StoreOrderFragment pages.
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
import com.evlatro.store.fragment.StoreOrderCommentsFragment;
import com.evlatro.store.fragment.StoreOrderFragment;
import com.evlatro.store.fragment.StoreOrderRefundFragment;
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

public class StoreOrderActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * Tab labels. Title i labels fragment i in the fragments list, so both lists must keep the
     * same order and length. getCount and the offscreen limit both take their size from this
     * array.
     */
    private String[] titles = {"全部", "待支付", "待使用", "待评价", "退款/售后"};

    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_order;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "我的服务订单");
        ActionBar.setBackIcon(this, view -> {
            finish();
        });
        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewPager);
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first three tabs get an event. The comments page and the refund page get none
        // here.
        EventBus.getDefault().post(new StoreOrderEvent(0));
        EventBus.getDefault().post(new StoreOrderEvent(1));
        EventBus.getDefault().post(new StoreOrderEvent(2));
    }

    private void initViewPager() {
        fragments.add(StoreOrderFragment.newInstance(0));
        fragments.add(StoreOrderFragment.newInstance(1));
        fragments.add(StoreOrderFragment.newInstance(2));
        fragments.add(StoreOrderCommentsFragment.newInstance());
        fragments.add(StoreOrderRefundFragment.newInstance());
        AreaPagerAdapter viewPagerAdapter = new AreaPagerAdapter(getSupportFragmentManager(), fragments);

        // With five pages and a limit of five, no page is ever more than four positions from the
        // current one. The pager therefore keeps every fragment alive instead of destroying
        // distant ones.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(viewPagerAdapter);

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(14);
                // Each title is a quarter of the screen width, so five titles span a quarter more
                // than the screen. On a 1080 px wide display each title is 270 px, and together
                // they are 1350 px.
                int width = (int) (getResources().getDisplayMetrics().widthPixels / 4f);
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setWidth(width);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(StoreOrderActivity.this, R.color.color_7B7A8B));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(StoreOrderActivity.this, R.color.color_020304));
                // The index is captured for each title, so tapping title 3 moves the pager to page
                // 3. The bound helper then moves the highlighted title and the line to match.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(StoreOrderActivity.this, R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Forwards the pager's page and scroll callbacks to the indicator, so swiping moves the
        // selection as well as tapping.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
