/*
 * Shows one pet's records as four swipeable tabs: reminders, exceptions, cases and weight. Each
 * tab is a fragment built from the petId and nickName in the Intent. The tab strip and ViewPager
 * move together, and the selected page index is kept in type. The add button reads type to open
 * the matching add screen, or, on the weight tab, a bottom dialog with a horizontal scale. Weight
 * dialogs hand their value and date to the weight fragment. Their date text lives in the shared
 * tvTime field, which onActivityResult fills when the date picker returns.
 */
package com.evlatro.pet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlatro.pet.R;
import com.evlatro.pet.view.adapter.AreaPagerAdapter;
import com.evlatro.pet.view.fragment.ReminderCasesFragment;
import com.evlatro.pet.view.fragment.ReminderExceptionFragment;
import com.evlatro.pet.view.fragment.ReminderTipFragment;
import com.evlatro.pet.view.fragment.ReminderWeightFragment;
import com.evlatro.pet.view.weiget.scaleView.HorizontalScaleScrollView;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.commonlibrary.view.weigit.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ReminderActivity extends BaseActivity {

    /**
     * Page indexes of the four tabs. They match the order in which initView adds fragments and the
     * order of titles, and the "type" extra uses the same values.
     */
    public static int REMINDER = 0;
    public static int EXCEPTION = 1;
    public static int CASES = 2;
    public static int WEIGHT = 3;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    /**
     * Index of the visible page. It starts from the "type" extra and follows every page change.
     */
    private int type;
    private String[] titles = new String[]{"提醒", "异常", "病历", "体重"};
    private List<BaseFragment> fragments = new ArrayList<>();
    private String petId;
    private String nickName;

    /**
     * Set only when the add-reminder screen is opened and never reset. Once set, every later
     * onResume reloads the reminder tab.
     */
    private boolean isRefresh = false;
    private ReminderTipFragment reminderTipFragment;
    private ReminderExceptionFragment reminderExceptionFragment;
    private ReminderCasesFragment reminderCasesFragment;
    private ReminderWeightFragment reminderWeightFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reminder;
    }

    @Override
    protected void initView() {
        // Top padding of the status bar height keeps the header content below the status bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(v -> finish());
        // Without a "type" extra the reminder tab is shown first.
        type = getIntent().getIntExtra("type", REMINDER);
        petId = getIntent().getStringExtra("petId");
        nickName = getIntent().getStringExtra("nickName");
        tvTitle.setText(nickName);
        // The add order here fixes the page indexes 0 to 3 that REMINDER through WEIGHT and titles
        // rely on.
        reminderTipFragment = ReminderTipFragment.newInstance(petId, nickName);
        fragments.add(reminderTipFragment);
        reminderExceptionFragment = ReminderExceptionFragment.newInstance(petId, nickName);
        fragments.add(reminderExceptionFragment);
        reminderCasesFragment = ReminderCasesFragment.newInstance(petId, nickName);
        fragments.add(reminderCasesFragment);
        reminderWeightFragment = ReminderWeightFragment.newInstance(petId, nickName);
        fragments.add(reminderWeightFragment);
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isAdded keeps the refresh from calling into the fragment before it is attached.
        if (isRefresh && reminderTipFragment != null && reminderTipFragment.isAdded()) {
            reminderTipFragment.refreshData();
        }
    }

    private void initViewPager() {
        AreaPagerAdapter pagerAdapter = new AreaPagerAdapter(getSupportFragmentManager(), fragments);
        // An offscreen limit equal to the page count (4) keeps every page's fragment alive while
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(pagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[position]);
                simplePagerTitleView.setTextSize(15);
                // Each title gets a quarter of the screen width, so the four tabs fill the strip.
                // For example, 1080 px / 4 = 270 px each.
                int widthPixels = getResources().getDisplayMetrics().widthPixels / 4;
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setWidth(widthPixels);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(ReminderActivity.this, R.color.color_7B7A8B));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(ReminderActivity.this, R.color.color_020304));
                // Tapping a title moves the pager, and the binding made below keeps the indicator
                // in step.
                simplePagerTitleView.setOnClickListener(v -> {
                    viewPager.setCurrentItem(position);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(ReminderActivity.this, R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeping type equal to the visible page makes the add button act on the current
                // tab.
                type = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Both the strip and the pager are moved to the starting tab taken from the "type" extra.
        magicIndicator.onPageSelected(type);
        viewPager.setCurrentItem(type);
    }

    @OnClick({R.id.ivAdd})
    public void onClick(View view) {
        // Each list tab opens its own add screen with the pet's id and nickname. Only the reminder
        // branch sets isRefresh, so only that tab reloads on return. The weight tab adds in place
        // through a dialog.
        if (view.getId() == R.id.ivAdd) {
            if (type == REMINDER) {
                isRefresh = true;
                Intent intent = new Intent(this, AddReminderActivity.class);
                intent.putExtra("petId", petId);
                intent.putExtra("nickName", nickName);
                startActivity(intent);
            } else if (type == EXCEPTION) {
                Intent intent = new Intent(this, AddReminderExceptionActivity.class);
                intent.putExtra("petId", petId);
                intent.putExtra("nickName", nickName);
                startActivity(intent);
            } else if (type == CASES) {
                Intent intent = new Intent(this, AddCasesActivity.class);
                intent.putExtra("petId", petId);
                intent.putExtra("nickName", nickName);
                startActivity(intent);
            } else if (type == WEIGHT) {
                showScaleView();
            }
        }
    }

    /**
     * Holds the latest weight dialog. Both showScaleView and showEditScaleView replace it.
     */
    private CustomDialog scaleDialog;

    private void showScaleView() {
        scaleDialog = new CustomDialog(ReminderActivity.this, 1f, 0f, Gravity.BOTTOM) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_scale_view;
            }

            @Override
            protected void onBindView() {
                // Gives the lambdas below a mutable holder. It starts at 0.0, so confirming before
                // the scale reports a position sends "0.0".
                final AtomicReference finalDouble = new AtomicReference(0.0);
                HorizontalScaleScrollView scaleView = (HorizontalScaleScrollView) getView(R.id.scaleView);
                TextView tvNum = (TextView) getView(R.id.tvNum);
                TextView tvOk = (TextView) getView(R.id.tvOk);
                TextView tvTitle = (TextView) getView(R.id.tvTitle);
                tvTitle.setVisibility(View.GONE);
                // Assigned to the activity field rather than a local, because the picked date
                // arrives in onActivityResult, which writes into whichever dialog set tvTime last.
                tvTime = (TextView) getView(R.id.tvTime);
                RelativeLayout reTime = (RelativeLayout) getView(R.id.reTime);
                reTime.setVisibility(View.VISIBLE);
                // Defaults the date to today in yyyy-MM-dd form.
                final String[] day = {DateUtils.getTime("yyyy-MM-dd", System.currentTimeMillis())};
                tvTime.setText(day[0]);
                tvTime.setOnClickListener(v -> {
                    Intent intent = new Intent(ReminderActivity.this, DateSelectActivity.class);
                    // Request code 1005 is the one onActivityResult matches to fill the date.
                    startActivityForResult(intent, 1005);
                });
                tvOk.setOnClickListener(v -> {
                    // Proceeds only when ClickUtils.isFastClick returns true. Otherwise the tap is
                    // ignored and the dialog stays open.
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    dismiss();
                    if (reminderWeightFragment != null && reminderWeightFragment.isAdded()) {
                        // The weight travels as text: a held 52.5 becomes "52.5". The date comes
                        // from whatever tvTime shows at that moment.
                        reminderWeightFragment.requestAddWeight(finalDouble.get() + "", tvTime.getText().toString());
                    }
                });
                scaleView.setOnScrollListener(v -> {
                    double vv = (double) v;
                    // The scale reports tenths, so a position of 525 becomes 52.5.
                    finalDouble.set(vv / 10d);
                    // Concatenating the AtomicReference uses its toString, which prints the held
                    // value, for example "52.5".
                    tvNum.setText(finalDouble + "");
                });
            }
        };
        scaleDialog.show();
    }

    private HorizontalScaleScrollView editScaleView;

    /**
     * Opens a weight dialog preset to an existing record. id names the record to update, date
     * fills the date field, and tz is the stored weight as decimal text.
     */
    public void showEditScaleView(final String id, final String date, final String tz) {
            // a dialog of its own for each record: it keeps that record's id and date
            scaleDialog = new CustomDialog(ReminderActivity.this, 1f, 0f, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_scale_view;
                }

                @Override
                protected void onBindView() {
                    final AtomicReference finalDouble = new AtomicReference(0.0);
                    editScaleView = (HorizontalScaleScrollView) getView(R.id.scaleView);
                    TextView tvNum = (TextView) getView(R.id.tvNum);
                    TextView tvOk = (TextView) getView(R.id.tvOk);
                    TextView tvTitle = (TextView) getView(R.id.tvTitle);
                    tvTitle.setVisibility(View.GONE);
                    tvTime = (TextView) getView(R.id.tvTime);
                    RelativeLayout reTime = (RelativeLayout) getView(R.id.reTime);
                    reTime.setVisibility(View.VISIBLE);
                    final String[] day = {date};
                    tvTime.setText(day[0]);
                    tvTime.setOnClickListener(v -> {
                        Intent intent = new Intent(ReminderActivity.this, DateSelectActivity.class);
                        startActivityForResult(intent, 1005);
                    });
                    tvOk.setOnClickListener(v -> {
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        dismiss();
                        if (reminderWeightFragment != null && reminderWeightFragment.isAdded()) {
                            // On this path the order is id, date, then weight. finalDouble stays
                            // 0.0 until the scale reports a position.
                            reminderWeightFragment.requestUpdateWeight(id, tvTime.getText().toString(), finalDouble.get() + "");
                        }
                    });
                    editScaleView.setOnScrollListener(v -> {
                        double vv = (double) v;
                        finalDouble.set(vv / 10d);
                        tvNum.setText(finalDouble + "");
                    });
                    // wait for the scale view to be laid out before moving it to the stored weight
                    BaseApp.getHandler().postDelayed(() -> {
                        // Converts the weight to scale units: "52.5" gives 525, and the int cast
                        // truncates, so "52.55" gives 525. Text that is not a number makes
                        // parseDouble throw NumberFormatException.
                        int scale = (int) (Double.parseDouble(tz) * 10);
                        editScaleView.setCurScale(scale);
                    }, 600);
                }
            };
        // editScaleView is assigned only inside onBindView. When it is already non-null here, the
        // preset is also posted to the view it currently refers to.
        if (editScaleView != null) {
            BaseApp.getHandler().postDelayed(() -> {
                int scale = (int) (Double.parseDouble(tz) * 10);
                editScaleView.setCurScale(scale);
            }, 600);
        }
        scaleDialog.show();
    }

    /**
     * Date field of the most recently built weight dialog, shared with onActivityResult. It stays
     * null until a weight dialog binds its views.
     */
    public TextView tvTime;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1005 with RESULT_OK updates the date, so cancelling the picker keeps the
        // current text. The parts are joined with dashes exactly as returned, with no padding
        // added here.
        if (requestCode == 1005 && resultCode == RESULT_OK) {
            String year = data.getStringExtra("year");
            String month = data.getStringExtra("month");
            String day = data.getStringExtra("day");
            tvTime.setText(year + "-" + month + "-" + day);
        }
    }
}
