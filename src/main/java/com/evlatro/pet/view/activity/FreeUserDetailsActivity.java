/*
 * Shows the details of one free-trial activity as a single RecyclerView of typed rows, with a
 * four-tab indicator that both follows and drives the scrolling, and a bottom apply button whose
 * state follows the activity's status. Loading starts in initView with a details request for the
 * id taken from the Intent. Its reply builds the first two rows and sends three list requests, and
 * the user-list and report replies add the later rows. The datas list is the adapter's own data,
 * so changes to it are followed by a notify call. Likes on reports go through ZanPresenter one
 * request at a time, and EventBus events either reload the page or change a report's like count.
 */
package com.evlatro.pet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlatro.pet.R;
import com.evlatro.pet.model.FreeUseContract;
import com.evlatro.pet.model.ReportContract;
import com.evlatro.pet.model.UseUserContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.entity.ActionGoodsBean;
import com.evlatro.pet.model.entity.FreeUseBean;
import com.evlatro.pet.model.entity.FreeUseUserBean;
import com.evlatro.pet.model.entity.FreeUserDetailsBean;
import com.evlatro.pet.model.entity.ReportBean;
import com.evlatro.pet.model.entity.UseUserBean;
import com.evlatro.pet.model.event.FreeUseEvent;
import com.evlatro.pet.presenter.FreeUserPresenter;
import com.evlatro.pet.presenter.ReportPresenter;
import com.evlatro.pet.presenter.UseUserPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.adapter.FreeUserDetailsAdapter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.loadsir.callback.LoadingCallback;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One view serves four presenters held in a MultiplePresenter; each server reply arrives through
 * one of the contract methods below, and onFail receives failures.
 */
public class FreeUserDetailsActivity extends BaseMVPActivity<MultiplePresenter> implements FreeUseContract.IFreeUseView, UseUserContract.IUseUserView, ReportContract.IReportView, ZanContract.IZanView {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llToolBar)
    LinearLayout llToolBar;
    @BindView(R.id.llToolBar01)
    LinearLayout llToolBar01;
    @BindView(R.id.ivBack01)
    ImageView ivBack01;
    @BindView(R.id.rvDetails)
    RecyclerView rvDetails;
    @BindView(R.id.btOk)
    BoldTextView btOk;
    /**
     * Rows in display order; the same list object is handed to the adapter, so adding or clearing
     * here changes what the adapter shows once it is notified.
     */
    private List<FreeUserDetailsBean.DataBean> datas = new ArrayList<>();
    private FreeUserDetailsAdapter freeUserDetailsAdapter;
    private FreeUserPresenter freeUserPresenter;
    private UseUserPresenter useUserPresenter;
    private ReportPresenter reportPresenter;
    /**
     * Activity id from the launching Intent, kept so a REFRESH event can request the same details
     * again.
     */
    private String id;
    private ZanPresenter zanPresenter;
    /**
     * Null until the first details reply, which is why the apply click checks it before building
     * the Intent.
     */
    private FreeUserDetailsBean freeUserDetailsBean;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    private String[] mTitleDataList = {"图文介绍", "申请流程", "试用名单", "测评报告"};
    /**
     * Row type of each tab, in tab order. A list that comes back empty has no row, so tabs and
     * rows are matched by type rather than by position.
     */
    private int[] mTabTypes = {FreeUserDetailsBean.DataBean.TWJS, FreeUserDetailsBean.DataBean.SQLC, FreeUserDetailsBean.DataBean.SYMD, FreeUserDetailsBean.DataBean.CPBG};
    /**
     * Running total of vertical scroll in pixels, summed from each onScrolled dy; scrolling back
     * up subtracts again.
     */
    private int scrollHeight = 0;
    /**
     * Tab last selected by scrolling, so the indicator is only updated when the visible row's tab
     * really changes.
     */
    private int index = 0;
    /**
     * True when no like or unlike request is in flight; set false when one is sent and back to
     * true on its reply or in onFail, so rapid taps send one request.
     */
    private boolean isZan = true;
    /**
     * The report whose like request is in flight; zan and unZan update this object in place, and
     * because it is the same object held in the report row, the adapter shows the change.
     */
    private FreeUserDetailsBean.DataBean.CpbgBean cpbgBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_user_details;
    }

    @Override
    protected void initView() {
        // Both toolbars are pushed down by the status-bar height so their contents do not sit
        // under the status bar.
        llToolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        llToolBar01.setPadding(0, getStatusBarHeight(), 0, 0);

        ivBack01.setOnClickListener(view -> finish());
        ivBack.setOnClickListener(view -> finish());

        // Registered here and unregistered in onDestroy; in between, FreeUseEvent posts reach
        // onGetEvent on the main thread.
        EventBus.getDefault().register(this);

        // Title and id come from Intent extras named "title" and "id"; a missing id is passed as
        // null to the details request.
        tvTitle.setText(getIntent().getStringExtra("title"));
        id = getIntent().getStringExtra("id");
        rvDetails.setLayoutManager(new LinearLayoutManager(this));
        freeUserDetailsAdapter = new FreeUserDetailsAdapter(datas);
        rvDetails.setAdapter(freeUserDetailsAdapter);
        // onStart turns the button into the active apply state and marks the adapter started
        // before redrawing it; onFinish only disables the button with the ended text and leaves
        // the adapter's flag alone.
        freeUserDetailsAdapter.setOnStatusChangeListener(new FreeUserDetailsAdapter.StatusChangeListener() {
            @Override
            public void onStart() {
                btOk.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                btOk.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_020304));
                btOk.setClickable(true);
                btOk.setText("确认申请");
                freeUserDetailsAdapter.setStart(true);
                freeUserDetailsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                btOk.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_E7E8E9));
                btOk.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_7B7A8B));
                btOk.setClickable(false);
                btOk.setText("已结束");
            }
        });
        initListener();

        // The loading screen stays until getFreeUseDetails or onFail calls showSuccess.
        loadService.showCallback(LoadingCallback.class);
        freeUserPresenter.getFreeUseDetails(id);

        freeUserDetailsAdapter.setOnFreeUseClickListener(new FreeUserDetailsAdapter.OnFreeUseClickListener() {
            @Override
            public void onZanClick(FreeUserDetailsBean.DataBean.CpbgBean cpbgBean) {
                // Remembered before the request so the zan reply knows which report to update.
                FreeUserDetailsActivity.this.cpbgBean = cpbgBean;
                if (isZan) {
                    isZan = false;
                    Map<String, Object> map = new HashMap<>();
                    map.put("sourceId", cpbgBean.getId());
                    // Same map shape for like and unlike; only the presenter method differs.
                    map.put("sourceType", 7);
                    zanPresenter.zan(map);
                }
            }

            @Override
            public void onUnZanClick(FreeUserDetailsBean.DataBean.CpbgBean cpbgBean) {
                FreeUserDetailsActivity.this.cpbgBean = cpbgBean;
                if (isZan) {
                    isZan = false;
                    Map<String, Object> map = new HashMap<>();
                    map.put("sourceId", cpbgBean.getId());
                    map.put("sourceType", 7);
                    zanPresenter.unZan(map);
                }
            }
        });

    }

    @OnClick({R.id.btOk})
    public void onClick(View v) {
        // Only btOk is bound, so the switch has a single case.
        switch (v.getId()) {
            case R.id.btOk:
                if (freeUserDetailsBean != null) {
                    // Five fields of the loaded details go to ApplyFreeUseActivity as extras; if
                    // the details have not loaded yet the tap does nothing.
                    Intent applyFreeUseActivity = new Intent(this, ApplyFreeUseActivity.class);
                    applyFreeUseActivity.putExtra("title", freeUserDetailsBean.getName());
                    applyFreeUseActivity.putExtra("activityId", freeUserDetailsBean.getGoodsActivityId());
                    applyFreeUseActivity.putExtra("imgUrl", freeUserDetailsBean.getImageUrl());
                    applyFreeUseActivity.putExtra("shopId", freeUserDetailsBean.getShopId());
                    applyFreeUseActivity.putExtra("skuId", freeUserDetailsBean.getSkuId());
                    startActivity(applyFreeUseActivity);
                }
                break;
        }
    }

    private void initListener() {
        rvDetails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // fade the toolbar in over the first 80dp of scrolling
                scrollHeight += dy;
                // Example: if 80dp comes to 240 px, a total scroll of 120 px gives alpha 0.5, and
                // 240 px or more gives 1 or above.
                float percent = (float) scrollHeight / dip2px(80);
                llToolBar.setAlpha(percent);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked on scroll-state changes rather than on every scrolled pixel, so the tab
                // updates when scrolling starts, settles or stops.
                if (recyclerView != null && recyclerView.getChildCount() > 0) {
                    try {
                        // The first attached child is the topmost visible row, so the type of the
                        // row at its adapter position picks the tab. Rows 0 and 1 are built
                        // together; the user list row goes in before the report row, and each is
                        // left out when its list is empty.
                        int viewAdapterPosition = ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                        // Example: with an empty user list the rows are intro, process, report, so
                        // position 2 holds the report type and gives tab 3, not tab 2.
                        int tab = tabOf(viewAdapterPosition);
                        // Each branch does the same thing for a different tab: it stores the new
                        // tab, selects it and snaps the indicator line to it with zero offset.
                        if (tab == 0 && index != 0) {
                            index = 0;
                            magicIndicator.onPageSelected(index);
                            magicIndicator.onPageScrolled(tab, 0, 0);
                        } else if (tab == 1 && index != 1) {
                            index = 1;
                            magicIndicator.onPageSelected(index);
                            magicIndicator.onPageScrolled(tab, 0, 0);
                        } else if (tab == 2 && index != 2) {
                            index = 2;
                            magicIndicator.onPageSelected(index);
                            magicIndicator.onPageScrolled(tab, 0, 0);
                        } else if (tab == 3 && index != 3) {
                            index = 3;
                            magicIndicator.onPageSelected(index);
                            magicIndicator.onPageScrolled(tab, 0, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Builds the four-title tab strip; each title gets a click handler that scrolls the list,
        // and a line indicator in the accent color marks the selected title.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // mTitleDataList always holds four titles, so the strip has four tabs.
                return mTitleDataList == null ? 0 : mTitleDataList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(FreeUserDetailsActivity.this, R.color.color_7B7A8B));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(FreeUserDetailsActivity.this, R.color.color_020304));
                simplePagerTitleView.setText(mTitleDataList[index]);
                // Each title takes a quarter of the screen width; on a 1080 px wide screen that is
                // 270 px per tab.
                simplePagerTitleView.setWidth(getResources().getDisplayMetrics().widthPixels / 4);
                simplePagerTitleView.setGravity(Gravity.CENTER);
                // Tapping selects the indicator directly instead of waiting for the scroll
                // listener, which only reacts to a change of scroll state.
                simplePagerTitleView.setOnClickListener(v -> {
                    // Tab i scrolls to the row of its type. A tab whose list came back empty has
                    // no row and does nothing.
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getViewType() == mTabTypes[index]) {
                            rvDetails.smoothScrollToPosition(i);
                            magicIndicator.onPageSelected(index);
                            magicIndicator.onPageScrolled(index, 0, 0);
                            break;
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(FreeUserDetailsActivity.this, R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * The tab of the row at the given position, found by the row's type.
     */
    private int tabOf(int position) {
        // Falls back to tab 0 when the row's type matches none of the four tab types.
        for (int i = 0; i < mTabTypes.length; i++) {
            if (mTabTypes[i] == datas.get(position).getViewType()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // The four presenter fields are only assigned here, and initView calls freeUserPresenter,
        // so they must be set before initView runs.
        MultiplePresenter presenter = new MultiplePresenter(this);
        presenter.addPresenter(freeUserPresenter = new FreeUserPresenter());
        presenter.addPresenter(useUserPresenter = new UseUserPresenter());
        presenter.addPresenter(reportPresenter = new ReportPresenter());
        presenter.addPresenter(zanPresenter = new ZanPresenter());
        return presenter;
    }

    @Override
    public void getFreeUseActivity(FreeUseBean freeUseBean) {

    }

    @Override
    public void getFreeUseList(ActionGoodsBean actionGoodsBean) {

    }

    @Override
    public void getFreeUseDetails(FreeUserDetailsBean freeUserDetailsBean) {
        // A reload from a REFRESH event starts again from an empty list. Here the first two rows
        // are rebuilt, and the list requests below add the later rows.
        datas.clear();
        this.freeUserDetailsBean = freeUserDetailsBean;
        // Status 1 tells the adapter the activity has not started; every other status marks it
        // started.
        if (freeUserDetailsBean.getActivityInfo().getStatus() == 1) {
            freeUserDetailsAdapter.setStart(false);
        } else {
            freeUserDetailsAdapter.setStart(true);
        }
        loadService.showSuccess();
        FreeUserDetailsBean.DataBean dataBean = new FreeUserDetailsBean.DataBean();
        dataBean.setViewType(FreeUserDetailsBean.DataBean.TWJS);
        FreeUserDetailsBean.DataBean.TwjsBean twjsBean = new FreeUserDetailsBean.DataBean.TwjsBean();
        twjsBean.setTitle(this.freeUserDetailsBean.getName());
        twjsBean.setEndTime(this.freeUserDetailsBean.getEndTime());
        twjsBean.setStartTime(this.freeUserDetailsBean.getStartTime());
        // The count is stored as text, for example 20 becomes "20".
        twjsBean.setNum(this.freeUserDetailsBean.getNum() + "");
        Gson gson = new Gson();
        // The image URLs arrive as a JSON array string and are parsed with Gson into a list of
        // strings for the intro row.
        List<String> strings = gson.fromJson(this.freeUserDetailsBean.getSpuDetail().getImageUrls(), new TypeToken<List<String>>() {
        }.getType());
        twjsBean.setImgUrls(strings);
        dataBean.setTwjsBean(twjsBean);
        datas.add(dataBean);

        FreeUserDetailsBean.DataBean dataBean1 = new FreeUserDetailsBean.DataBean();
        dataBean1.setViewType(FreeUserDetailsBean.DataBean.SQLC);
        FreeUserDetailsBean.DataBean.SqlcBean sqlcBean = new FreeUserDetailsBean.DataBean.SqlcBean();
        sqlcBean.setHtml(this.freeUserDetailsBean.getSpuDetail().getDetail());
        dataBean1.setSqlcBean(sqlcBean);
        datas.add(dataBean1);
        freeUserDetailsAdapter.notifyDataSetChanged();

        // Button state by status: 1 disables it as not started, 2 enables applying unless
        // getIsApply returns 2, in which case it shows already applied, and any other status shows
        // ended.
        if (this.freeUserDetailsBean.getActivityInfo().getStatus() == 1) {
            btOk.setBackgroundColor(ContextCompat.getColor(this, R.color.color_E7E8E9));
            btOk.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            btOk.setClickable(false);
            btOk.setText("未开始");
        } else if (this.freeUserDetailsBean.getActivityInfo().getStatus() == 2) {
            if (this.freeUserDetailsBean.getIsApply() == 2) {
                btOk.setBackgroundColor(ContextCompat.getColor(this, R.color.color_E7E8E9));
                btOk.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
                btOk.setClickable(false);
                btOk.setText("已申请");
            } else {
                btOk.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
                btOk.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
                btOk.setClickable(true);
                btOk.setText("确认申请");
            }
        } else {
            btOk.setBackgroundColor(ContextCompat.getColor(this, R.color.color_E7E8E9));
            btOk.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            btOk.setClickable(false);
            btOk.setText("已结束");
        }

        // Checked after the status rules so it overrides them: once passed audits reach the trial
        // count, for example 20 of 20, the button is disabled whatever the status.
        if (this.freeUserDetailsBean.getAuditPassedNum() >= this.freeUserDetailsBean.getNum()) {
            btOk.setBackgroundColor(ContextCompat.getColor(this, R.color.color_E7E8E9));
            btOk.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            btOk.setClickable(false);
            btOk.setText("已申请完");
        }

        if (freeUserDetailsBean != null) {
            // Three requests go out together and their replies can come back in any order;
            // getUseUserList and getReportList each add a row, and getFreeUseUserList adds none.
            freeUserPresenter.getFreeUseUserList(this.freeUserDetailsBean.getId(), 1, 5);
            useUserPresenter.getUseUserList(1, 100, freeUserDetailsBean.getActivityInfo().getId(), freeUserDetailsBean.getSkuId());
            reportPresenter.getReportList(1, 50, freeUserDetailsBean.getGoodsActivityId(), freeUserDetailsBean.getShopId(), freeUserDetailsBean.getSkuId());
        } else {
            loadService.showSuccess();
        }
    }

    @Override
    public void onFail(String errorMsg) {
        // Shared by all four presenters, so any failure clears the loading screen, re-opens the
        // like guard and shows the message.
        loadService.showSuccess();
        isZan = true;
        ToastUtils.showToast(errorMsg);
    }

    @Override
    protected void onDestroy() {
        // The adapter's WebView is released before EventBus is unregistered and the base class
        // tears down.
        if (freeUserDetailsAdapter != null) {
            freeUserDetailsAdapter.releaseWebView();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(FreeUseEvent event) {
        // REFRESH shows the loading screen again and reloads by the stored id; getFreeUseDetails
        // then clears and rebuilds the rows.
        if (event.getType() == FreeUseEvent.REFRESH) {
            loadService.showCallback(LoadingCallback.class);
            freeUserPresenter.getFreeUseDetails(id);
        } else if (event.getType() == FreeUseEvent.REFRESH_ZAN) {
            // Only the last row is searched, because the report row is appended at the end and the
            // user-list row is inserted before it, so the report row is last whenever it exists;
            // the null and size checks skip the case where the last row holds no reports.
            if (datas != null && datas.get(datas.size() - 1).getCpbgBeans() != null && datas.get(datas.size() - 1).getCpbgBeans().size() > 0) {
                for (int i = 0; i < datas.get(datas.size() - 1).getCpbgBeans().size(); i++) {
                    // Reports are matched by id with equals, so an event for a report not on this
                    // page changes nothing.
                    if (datas.get(datas.size() - 1).getCpbgBeans().get(i).getId().equals(event.getId())) {
                        FreeUserDetailsBean.DataBean.CpbgBean cpbgBean = datas.get(datas.size() - 1).getCpbgBeans().get(i);
                        // likeType 1 undoes a like, lowering the count by one; any other value
                        // adds a like, raising it by one.
                        if (event.getLikeType() == 1) {
                            cpbgBean.setLikeNum(cpbgBean.getLikeNum() - 1);
                            cpbgBean.setIsLike(false);
                        } else {
                            cpbgBean.setLikeNum(cpbgBean.getLikeNum() + 1);
                            cpbgBean.setIsLike(true);
                        }
                        freeUserDetailsAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void getFreeUseUserList(FreeUseUserBean freeUseUserBean) {

    }

    @Override
    public void applyFreeUse(String data) {

    }

    @Override
    public void getUseUserList(UseUserBean useUserBean) {
        if (useUserBean != null) {
            // A null or empty user list adds no row, so the user-list tab has nothing to scroll
            // to.
            if (useUserBean.getList() != null && useUserBean.getList().size() > 0) {
                FreeUserDetailsBean.DataBean dataBean = new FreeUserDetailsBean.DataBean();
                dataBean.setViewType(FreeUserDetailsBean.DataBean.SYMD);
                List<FreeUserDetailsBean.DataBean.SymdBean> symdBeans = new ArrayList<>();
                for (int i = 0; i < useUserBean.getList().size(); i++) {
                    FreeUserDetailsBean.DataBean.SymdBean symdBean = new FreeUserDetailsBean.DataBean.SymdBean();
                    symdBean.setAvatar(useUserBean.getList().get(i).getAvatar());
                    symdBean.setId(useUserBean.getList().get(i).getId());
                    symdBean.setMobile(useUserBean.getList().get(i).getMobile());
                    symdBean.setNickName(useUserBean.getList().get(i).getNickName());
                    symdBeans.add(symdBean);
                }
                dataBean.setSymdBeans(symdBeans);
                // After the intro and process rows and before the report row, which may have
                // come first.
                datas.add(2, dataBean);
                // A full redraw because an insert at 2 shifts the report row, if already present,
                // down by one.
                freeUserDetailsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getReportList(ReportBean reportBean) {
        if (reportBean != null) {
            // As with the user list, an empty report list adds no row.
            if (reportBean.getList() != null && reportBean.getList().size() > 0) {
                FreeUserDetailsBean.DataBean dataBean = new FreeUserDetailsBean.DataBean();
                dataBean.setViewType(FreeUserDetailsBean.DataBean.CPBG);
                // Despite its name this list holds report rows.
                List<FreeUserDetailsBean.DataBean.CpbgBean> symdBeans = new ArrayList<>();
                for (int i = 0; i < reportBean.getList().size(); i++) {
                    ReportBean.ListBean listBean = reportBean.getList().get(i);
                    FreeUserDetailsBean.DataBean.CpbgBean cpbgBean = new FreeUserDetailsBean.DataBean.CpbgBean();
                    cpbgBean.setAvatar(listBean.getAvatar());
                    cpbgBean.setId(listBean.getId());
                    cpbgBean.setImage(listBean.getImage());
                    cpbgBean.setIsLike(listBean.isIsLike());
                    cpbgBean.setLikeNum(listBean.getLikeNum());
                    cpbgBean.setTitle(listBean.getTitle());
                    cpbgBean.setUserId(listBean.getUserId());
                    cpbgBean.setUserName(listBean.getUserName());
                    // A file type of 0 is stored as 1; any other value is copied as it is.
                    if (listBean.getFileType() != 0) {
                        cpbgBean.setFileType(listBean.getFileType());
                    } else {
                        cpbgBean.setFileType(1);
                    }
                    symdBeans.add(cpbgBean);
                }
                dataBean.setCpbgBeans(symdBeans);
                // Appended, not inserted at a fixed index, so it ends up last whether it arrives
                // before or after the user list.
                datas.add(dataBean);
                freeUserDetailsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void zan(String data) {
        // The guard is re-opened first so another tap can send a request even when no report is
        // remembered.
        isZan = true;
        if (cpbgBean != null) {
            cpbgBean.setIsLike(true);
            // The count is raised locally by one instead of being reloaded; the same report object
            // is shown by the adapter.
            cpbgBean.setLikeNum(cpbgBean.getLikeNum() + 1);
            freeUserDetailsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void unZan(String data) {
        isZan = true;
        if (cpbgBean != null) {
            cpbgBean.setIsLike(false);
            // Mirrors zan with the count lowered by one, but redraws through the adapter's
            // refreshData instead of notifyDataSetChanged.
            cpbgBean.setLikeNum(cpbgBean.getLikeNum() - 1);
            freeUserDetailsAdapter.refreshData();
        }
    }

    @Override
    public void zanReport(String data) {

    }

    @Override
    public void unZanReport(String data) {

    }
}
