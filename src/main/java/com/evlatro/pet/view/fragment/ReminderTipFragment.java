/*
 * Shows a pet's reminders in a paged, pull-to-refresh list and lets the user check one off.
 * initView reads petId and nickName from the arguments, wires the adapter and refreshHelper to one
 * shared list, and registers on EventBus. The first load, pull-to-refresh, load-more, a finished
 * check-in and matching ReminderEvents all go through request, which asks ReminderPresenter for
 * the page that refreshHelper tracks. Results return through getReminderList, which relabels
 * dates, hands the page to refreshHelper and then sets the empty or success state. Tapping an
 * item's check-in button opens a confirm dialog, and tapping the item opens AddReminderActivity in
 * edit mode.
 */
package com.evlatro.pet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.ReminderContract;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.ReminderBean;
import com.evlatro.pet.model.event.RecordEvent;
import com.evlatro.pet.model.event.ReminderEvent;
import com.evlatro.pet.presenter.ReminderPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.AddReminderActivity;
import com.evlatro.pet.view.adapter.ReminderAdapter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReminderTipFragment extends BaseMVPFragment<MultiplePresenter> implements ReminderContract.IReminderView {

    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private ReminderAdapter reminderAdapter;
    /**
     * The same list object goes to the adapter and to refreshHelper.setDatas, so the adapter shows
     * whatever the helper puts here and the empty check in getReminderList counts it.
     */
    private List<ReminderBean> datas = new ArrayList<>();
    private String petId, nickName;
    private int count = 0;
    private CustomDialog dakeDialog;
    /**
     * Set to the item most recently sent for check-in.
     */
    private ReminderBean.DataBean bean;
    /**
     * Assigned in createPresenter; request and the check-in dialog use it, so neither may run
     * before the presenter is created.
     */
    private ReminderPresenter reminderPresenter;
    private RefreshHelper refreshHelper;
    /**
     * Set in initView so refreshData can refuse outside calls that arrive while refreshHelper is
     * still null.
     */
    private boolean isInit = false;

    /**
     * Stores petId and nickName in the arguments bundle that initView reads back; a fragment built
     * any other way has no arguments and initView would throw.
     */
    public static ReminderTipFragment newInstance(String petId, String nickName) {
        Bundle bundle = new Bundle();
        bundle.putString("petId", petId);
        bundle.putString("nickName", nickName);
        ReminderTipFragment reminderTipFragment = new ReminderTipFragment();
        reminderTipFragment.setArguments(bundle);
        return reminderTipFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    @Override
    protected void initView(View view) {
        isInit = true;
        petId = getArguments().getString("petId");
        nickName = getArguments().getString("nickName");
        rvMain.setLayoutManager(new LinearLayoutManager(mContext));
        reminderAdapter = new ReminderAdapter(datas);
        rvMain.setAdapter(reminderAdapter);
        // Registered here and unregistered in onDestroy; onGetEvent receives events only between
        // the two.
        EventBus.getDefault().register(this);
        // Pages of 20 items; request reads pageNo and pageSize from this helper.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        // Each gesture first updates the helper's paging state and then requests; getReminderList
        // later reads refreshHelper.isRefresh to decide between the refresh and load-more handling
        // of the page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });
        reminderAdapter.setOnReminderClickListener(new ReminderAdapter.OnReminderClickListener() {
            @Override
            public void onDaKaClick(ReminderBean.DataBean dataBean) {
                showDaka(dataBean);
            }

            @Override
            public void queryDetails(ReminderBean.DataBean dataBean) {
                Intent intent = new Intent(mContext, AddReminderActivity.class);
                intent.putExtra("petId", petId);
                intent.putExtra("nickName", nickName);
                intent.putExtra("isEdit", true);
                intent.putExtra("id", dataBean.getId());
                startActivity(intent);
            }
        });
    }


    /**
     * Reuses the contact-us dialog layout, relabelled for check-in: the time row shows the item's
     * start time, and the remark row is hidden when the remark is empty. Confirming stores the
     * item in bean, sends the check-in through reminderPresenter and closes the dialog; the result
     * arrives in dakaReminder, or in onFail.
     */
    private void showDaka(ReminderBean.DataBean dataBean) {
        dakeDialog = new CustomDialog(mContext, 0.8f, 0, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_contact_us;
            }

            @Override
            protected void onBindView() {
                TextView tvCancel = (TextView) getView(R.id.tvCancel);
                TextView tvCall = (TextView) getView(R.id.tvCall);
                tvCall.setText("打卡");
                BoldTextView btTitle = (BoldTextView) getView(R.id.btTitle);
                TextView tvDes = (TextView) getView(R.id.tvDes);
                TextView tvTime = (TextView) getView(R.id.tvTime);
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText("完成时间：" + dataBean.getStartTime());
                btTitle.setText("是否完成打卡");
                if (!TextUtils.isEmpty(dataBean.getRemark())) {
                    tvDes.setText("备注：" + dataBean.getRemark());
                } else {
                    tvDes.setVisibility(View.GONE);
                }
                tvCancel.setOnClickListener(v -> dismiss());

                tvCall.setOnClickListener(v -> {
                    if (dataBean.getIsExpired() == 2) {
                        bean = dataBean;
                        reminderPresenter.dakaReminder(dataBean.getId());
                    } else {
                        bean = dataBean;
                        reminderPresenter.dakaReminder(dataBean.getId());
                    }
                    dismiss();
                });
            }
        };
        dakeDialog.show();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // First load; it needs refreshHelper from initView and reminderPresenter from
        // createPresenter.
        request();
    }

    private void request() {
        // Without a stored token no request is sent, so getReminderList is not called and the list
        // stays as it is.
        if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) return;
        reminderPresenter.getReminderList(refreshHelper.pageNo, refreshHelper.pageSize, petId, 1);
    }


    /**
     * The parameter shadows the datas field, so datas here is the server page and this.datas is
     * the list shared with the adapter. A null page returns early and changes nothing.
     */
    @Override
    public void getReminderList(List<ReminderBean> datas) {
        if (datas == null) {
            return;
        }
        List<ReminderBean> reminderBeans = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // Today's items get the "今日" label; other dates lose their first five characters, so a
            // yyyy-MM-dd value becomes MM-dd. Each date must be non-null and at least five
            // characters long, or substring throws.
            if (DateUtils.getTime("yyyy-MM-dd", System.currentTimeMillis()).equals(datas.get(i).getDate())) {
                datas.get(i).setDate("今日");
            } else {
                datas.get(i).setDate(datas.get(i).getDate().substring(5));
            }
            reminderBeans.add(datas.get(i));
        }
        // The same page goes to either the helper's refresh handling or its load-more handling,
        // chosen by the flag set when the request began.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(reminderBeans);
        } else {
            refreshHelper.finishLoadMore(reminderBeans);
        }
        // After every response the layout stops refreshing. A short page sets the no-more-data state.
        if (reminderBeans.size() < refreshHelper.pageSize) {
            // With pageSize 20, a page of 12 items ends here and stops further load-more; a full
            // page of 20 leaves load-more open.
            refreshLayout.finishRefreshWithNoMoreData();
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        reminderAdapter.notifyDataSetChanged();
        // Checks the shared field list, not the page just received, so the empty view follows what
        // the adapter actually holds.
        if (this.datas.size() <= 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
    }

    @Override
    public void getReminderDetails(ReminderBean.DataBean dataBean) {

    }

    @Override
    public void addReminder(String result) {
    }

    @Override
    public void updateReminder(String result) {
    }

    @Override
    public void deleteReminder(String result) {
    }

    /**
     * A successful check-in reloads from the first page and posts RecordEvent so other subscribers
     * can refresh.
     */
    @Override
    public void dakaReminder(ReminderBean.DataBean dataBean) {
        refreshHelper.refreshData();
        request();
        EventBus.getDefault().post(new RecordEvent());
    }


    @Override
    protected MultiplePresenter createPresenter() {
        // Registers the ReminderPresenter with a MultiplePresenter and keeps a direct reference
        // for typed calls.
        MultiplePresenter multiplePresenter = new MultiplePresenter<>(this);
        reminderPresenter = new ReminderPresenter();
        multiplePresenter.addPresenter(reminderPresenter);
        return multiplePresenter;
    }

    @Override
    public void onFail(String e) {
        ToastUtils.showToast(e);
    }

    /**
     * Entry point for the host to reload from the first page; before initView it does nothing.
     */
    public void refreshData() {
        if (isInit) {
            refreshHelper.refreshData();
            request();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(ReminderEvent event) {
        // Only ReminderEvent.REMINDER triggers a reload here; the WEIGHT type is handled by the
        // weight list instead.
        if (event.getRefreshType() == ReminderEvent.REMINDER) {
            refreshHelper.refreshData();
            request();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
