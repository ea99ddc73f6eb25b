/*
 * Lists the current user's withdrawal records one page at a time, filtered by a chosen year and
 * month. RefreshHelper keeps the paging state, meaning pageNo, pageSize and isRefresh. It also
 * holds the datas list that the adapter shows. Every reload first calls refreshData or
 * loadMoreData on the helper and then calls request, and getTxRecordList hands the returned page
 * back to the helper. The year and month fields start at the current month and can be changed from
 * a wheel dialog; both go into every request. Tapping a row opens PetBusTxProgressDetailsActivity
 * for that record.
 */
package com.evlatro.petbus.view.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.evlatro.petbus.R;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.petbus.view.adapter.PetBusTxRecordAdapter;
import com.cjj.commonlibrary.model.bean.pay.TxRecordBean;
import com.cjj.commonlibrary.model.bean.pay.TxRecordContract;
import com.cjj.commonlibrary.model.bean.pay.TxRecordDetailsBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.pay.TxRecordPresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.contrarywind.view.WheelView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description 提现记录
 */
public class PetBusTxRecordActivity extends BaseMVPActivity<MultiplePresenter> implements TxRecordContract.ITxRecordView {
    private TxRecordPresenter txRecordPresenter;
    private RecyclerView rvRecord;
    private SmartRefreshLayout refreshLayout;
    private List<TxRecordBean.DataBean> datas = new ArrayList<>();
    private RefreshHelper refreshHelper;
    private PetBusTxRecordAdapter adapter;
    private TextView tvTime;
    private String userId;
    /**
     * The first onResume does not reload, because initView has already sent the first request
     * through initDate.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Every later resume reloads from the first page, so changes made on other screens show up
        // here.
        if (!isFirst) {
            refreshHelper.refreshData();
            request();
        }
        isFirst = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_tx_record;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "提现记录");
        ActionBar.setBackIcon(this, v -> finish());

        rvRecord = findViewById(R.id.rvRecord);
        refreshLayout = findViewById(R.id.refreshLayout);
        tvTime = findViewById(R.id.tvTime);
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PetBusTxRecordAdapter(datas);
        rvRecord.setAdapter(adapter);
        // Pages hold 20 items. The helper and the adapter share the same datas list, so whatever
        // the helper writes appears after notifyDataSetChanged.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        // The user id is read once and sent as a filter with every request.
        userId = UserInfoManager.getInstance().getUserInfo().getId();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The paging mode has to be set before request, because request reads
                // refreshHelper.pageNo.
                refreshHelper.refreshData();
                request();

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshHelper.loadMoreData();
                request();

            }
        });

        tvTime.setOnClickListener(v -> showTimeDialog());

        adapter.setItemListener(new ItemListener<TxRecordBean.DataBean>() {
            @Override
            public void onItemClick(View view, TxRecordBean.DataBean entity, int postion) {
                Intent intent = new Intent(PetBusTxRecordActivity.this, PetBusTxProgressDetailsActivity.class);
                // The details screen reads this value back through the "id" extra.
                intent.putExtra("id", entity.getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, TxRecordBean.DataBean entity, int postion) {
                return false;
            }
        });

        initDate();

    }

    private String year;
    private String month;
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int currentyear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added. For example, index 2 becomes month "3".
        int currentMonth = calendar.get(Calendar.MONTH) +1;

        year = currentyear + "";
        month = currentMonth + "";

        tvTime.setText(year + "年" + month +  "月");

        // The wheel offers ten years, newest first: for a current year Y, the entries run from Y年
        // down to (Y-9)年.
        for (int i = 0; i < 10; i++) {
            wlYearList.add(currentyear + "年");
            currentyear--;
        }

        // Index i holds month i+1, so index 0 is 1月 and index 11 is 12月.
        for (int i = 0; i < 12; i++) {
            wlMonthList.add((i + 1) + "月"   );
        }

        // This first load uses the current year and month.
        request();
    }

    private void request() {
        // The month is sent without zero padding, for example "3" and not "03".
        txRecordPresenter.getTxRecordList(refreshHelper.pageNo, refreshHelper.pageSize,
                "DRIVER_WITHDRAWAL", userId, 1,  year, month);
    }





    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter<>(this);
        txRecordPresenter = new TxRecordPresenter();
        presenter.addPresenter(txRecordPresenter);
        return presenter;    }

    @Override
    public void getTxRecordList(TxRecordBean dataBean) {
        // isRefresh decides whether the page replaces the list or is added to the end of it.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(dataBean.getList());
        } else {
            refreshHelper.finishLoadMore(dataBean.getList());
        }

        // If there are no records, a placeholder bean with viewType 0 is added so the adapter has
        // a row to show. After this, datas.size() is 1 even though no records came back.
        if (datas.size() == 0) {
            TxRecordBean.DataBean emptyBean = new TxRecordBean.DataBean();
            emptyBean.setViewType(0);
            datas.add(emptyBean);
        }
        // The last-page flag from the response tells the helper whether more pages can still be
        // loaded.
        refreshHelper.loadComplete(dataBean.getLastPage());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getTxRecordDetails(TxRecordDetailsBean accountDetailsBean) {

    }

    @Override
    public void closeTxRecord(String flag) {

    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showToast(msg);
        // The spinner that matches the pending request is stopped, and passing false marks that
        // request as failed.
        if (refreshHelper.isRefresh) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }


    //选择年月
    private List<String> wlYearList = new ArrayList<>();
    /**
     * These hold the wheel texts that initDate fills. The confirm handler removes the 年 and 月
     * characters from them to get the year and month values.
     */
    private List<String> wlMonthList = new ArrayList<>();
    /**
     * The dialog is built on first use and shown again on later taps.
     */
    private CustomDialog timeDialog;
    private void showTimeDialog() {
        if (timeDialog == null) {
            timeDialog = new CustomDialog(this, 1, 0, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dailog_pet_bus_account_time;
                }

                @Override
                protected void onBindView() {
                    TextView sure = getView(R.id.tvSure);
                    WheelView wlYear = getView(R.id.wlYear);
                    wlYear.setCyclic(false);
                    wlYear.setAdapter(new ArrayWheelAdapter<>(wlYearList));
                    wlYear.setItemsVisibleCount(8);
                    wlYear.setTextSize(14);


                    WheelView wlMonth = getView(R.id.wlMonth);
                    wlMonth.setCyclic(false);
                    wlMonth.setAdapter(new ArrayWheelAdapter<>(wlMonthList));
                    wlMonth.setItemsVisibleCount(8);
                    wlMonth.setTextSize(14);

                    // Both positions start at 0, the first item in each list, and change only when
                    // a wheel reports a selection. AtomicInteger lets the lambdas below update
                    // them.
                    AtomicInteger yearPosition = new AtomicInteger();
                    AtomicInteger monthPosition = new AtomicInteger();

                    yearPosition.set(0);
                    monthPosition.set(0);


                    wlYear.setOnItemSelectedListener(index -> {
                        yearPosition.set(index);
                    });

                    wlMonth.setOnItemSelectedListener(index -> {
                        monthPosition.set(index);
                    });

                    sure.setOnClickListener(v1 -> {

                        dismiss();
                        // For example, year index 1 and month index 2 give a label of (Y-1)年3月, a
                        // year of "Y-1" and a month of "3".
                        tvTime.setText(wlYearList.get(yearPosition.get()) + wlMonthList.get(monthPosition.get()));
                        year = wlYearList.get(yearPosition.get()).replace("年", "");
                        month = wlMonthList.get(monthPosition.get()).replace("月", "");

                        // A new filter always starts again from the first page.
                        refreshHelper.refreshData();
                        request();
                    });
                }
            };
        }
        timeDialog.show();
    }
}
