/*
 * Shows a three-tab list of account entries (all, income, expense) for a chosen year and month,
 * plus income and expense totals that outside code sets through setSrMoney and setZcMoney.
 * initView calls initDate, which labels the current month, fills the year and month picker lists
 * and builds the pages once for that month. Picking another month in the bottom dialog relabels
 * the time view and posts a PetBusAccountDetailsEvent on the default EventBus. The pages
 * themselves are not rebuilt.
 */
package com.evlatro.petbus.view.activity;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.evlatro.petbus.R;
import com.evlatro.petbus.model.event.PetBusAccountDetailsEvent;
import com.evlatro.pet.view.adapter.AreaPagerAdapter;
import com.evlatro.petbus.view.fragment.PetBusAccountDetailsFragment;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class PetBusAccountDetailsActivity extends BaseActivity {

    /**
     * Page fragments in tab order; initViewPager fills this list once and hands it to the pager
     * adapter.
     */
    List<Fragment> fragments = new ArrayList<>();

    private CustomDialog timeDialog;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private TextView tvTime;
    private TextView tvSrMoney;
    private TextView tvZcMoney;

    /**
     * Picker entries keep their 年 and 月 suffixes; the dialog strips the suffix before posting the
     * event.
     */
    private List<String> wlYearList = new ArrayList<>();
    private List<String> wlMonthList = new ArrayList<>();

    /**
     * Tab labels; index i matches the fragment created with type i in initViewPager.
     */
    String[] titles = new String[]{
            "全部",
            "收入",
            "支出",
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_account_details;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "明细");
        ActionBar.setBackIcon(this, v -> finish());
        tvTime = findViewById(R.id.tvTime);
        tvSrMoney = findViewById(R.id.tvSrMoney);
        tvZcMoney = findViewById(R.id.tvZcMoney);
        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewPager);
        initDate();
        tvTime.setOnClickListener(v -> {
            showTimeDialog();
        });
    }

    /**
     * Creates one fragment per tab, with types 0, 1 and 2 and the same year and month, then links
     * the MagicIndicator to the pager.
     */
    private void initViewPager(String year, String month) {
        fragments.add(PetBusAccountDetailsFragment.newInstance(0, year, month));
        fragments.add(PetBusAccountDetailsFragment.newInstance(1, year, month));
        fragments.add(PetBusAccountDetailsFragment.newInstance(2, year, month));
        AreaPagerAdapter viewAdapter = new AreaPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setOffscreenPageLimit(titles.length);//很重要，预加载其他页面，离屏缓存数量
        viewPager.setAdapter(viewAdapter);
        //ViewPager+MagicIndicator（指示器）
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(14);
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                simplePagerTitleView.setGravity(Gravity.CENTER);
                // Each title takes a third of the screen width, e.g. 360px on a 1080px screen, so
                // the three tabs span the full width.
                simplePagerTitleView.setWidth(screenWidth / 3);

                simplePagerTitleView.setNormalColor(ContextCompat.getColor(PetBusAccountDetailsActivity.this, R.color.color_7B7A8B));//标题没有被选中时的颜色
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(PetBusAccountDetailsActivity.this, R.color.color_020304));//标题被选中时的颜色
                // Tapping a title switches the page; ViewPagerHelper.bind below moves the
                // indicator when the page is swiped.
                simplePagerTitleView.setOnClickListener(
                        v -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(ContextCompat.getColor(PetBusAccountDetailsActivity.this, R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initDate() {
        // Calendar.MONTH is zero-based, so m + 1 is the month shown, e.g. 2 becomes 3月.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        tvTime.setText((y) + "年" + (m + 1) + "月");

        // Ten years, from the current year y back to y - 9, newest first; index 0 is always the
        // current year.
        for (int i = 0; i < 10; i++) {
            wlYearList.add((y - i) + "年");
        }
        for (int i = 0; i < 12; i++) {
            wlMonthList.add((i + 1) + "月");
        }

        // Passes plain numbers without suffixes, e.g. the year y and month 3 as "3".
        initViewPager(y + "", (m + 1) + "");
    }

    private void showTimeDialog() {
        // Built once and reused, so the wheels and their listeners are set up only on the first
        // show.
        if (timeDialog == null) {
            timeDialog = new CustomDialog(this, 1f, 0f, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dailog_pet_bus_account_time;
                }

                @Override
                protected void onBindView() {
                    TextView tvSure = (TextView) getView(R.id.tvSure);
                    WheelView wlYear = (WheelView) getView(R.id.wlYear);
                    wlYear.setCyclic(false);//是否循环
                    wlYear.setAdapter(new ArrayWheelAdapter(wlYearList));//设置adapter
                    wlYear.setItemsVisibleCount(8);//显示的条目数量
                    wlYear.setTextSize(14);//字体大小

                    WheelView wlMonth = (WheelView) getView(R.id.wlMonth);
                    wlMonth.setCyclic(false);//是否循环
                    wlMonth.setAdapter(new ArrayWheelAdapter(wlMonthList));//设置adapter
                    wlMonth.setItemsVisibleCount(8);//显示的条目数量
                    wlMonth.setTextSize(14);//字体大小

                    // AtomicInteger serves as a mutable holder the lambdas can capture. Both start
                    // at 0, meaning the current year and 1月, until a wheel reports a selection.
                    AtomicInteger yearTemp = new AtomicInteger();
                    AtomicInteger monthTemp = new AtomicInteger();
                    yearTemp.set(0);
                    monthTemp.set(0);
                    wlYear.setOnItemSelectedListener(index -> {
                        yearTemp.set(index);
                    });
                    wlMonth.setOnItemSelectedListener(index -> {
                        monthTemp.set(index);
                    });
                    // Strips the suffixes, e.g. year index 0 and month index 2 give the current
                    // year and "3", and posts them with a third argument of 0.
                    tvSure.setOnClickListener(v -> {
                        dismiss();
                        tvTime.setText(wlYearList.get(yearTemp.get()) + "" + wlMonthList.get(monthTemp.get()));
                        String year = wlYearList.get(yearTemp.get()).replace("年", "");
                        String month = wlMonthList.get(monthTemp.get()).replace("月", "");
                        EventBus.getDefault().post(new PetBusAccountDetailsEvent(year, month, 0));
                    });
                }
            };
        }
        timeDialog.show();

    }

    /**
     * Public setters for the income and expense totals; callers must wait until initView has
     * looked up the views.
     */
    public void setSrMoney(String srMoney) {
        tvSrMoney.setText(srMoney);
    }

    public void setZcMoney(String zcMoney) {
        tvZcMoney.setText(zcMoney);
    }
}
