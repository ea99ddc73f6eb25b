/*
 * Shows a paged list of the user's exchange orders and lets each row be cancelled, confirmed as
 * received, paid, or have its waybill shown. initView gives the refresh helper and the adapter the
 * same datas list, so pages the helper takes in are what the adapter draws. It then shows a
 * progress dialog and fetches the first page. Each pull-to-refresh or load-more first calls the
 * helper's refreshData or loadMoreData, then request(), whose result getRecordData hands back to
 * the helper according to isRefresh. Row actions call StoreOrderModel, and on success call
 * autoRefresh, which reloads the list through that same refresh path.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.ChargeRecordAdapter;
import com.evlatro.store.entity.StoreOrderBean;
import com.evlatro.store.model.StoreOrderModel;
import com.cjj.commonlibrary.utils.ClipboardUtil;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeRecordActivity extends BaseActivity {
    @BindView(R.id.rvRecord)
    RecyclerView rvRecord;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private ChargeRecordAdapter chargeRecordAdapter;
    private RefreshHelper<StoreOrderBean.DataBean> refreshHelper;
    /**
     * One list instance shared by refreshHelper and the adapter; it is final so neither ever holds
     * a stale reference after a reload.
     */
    private final List<StoreOrderBean.DataBean> datas = new ArrayList<>();
    /**
     * Replaced by a new dialog on each showCode call.
     */
    private CustomDialog codeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_record;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "兑换记录");
        ActionBar.setBackIcon(this, v -> finish());
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        // 20 is the page size; request() reads it back as refreshHelper.pageSize.
        refreshHelper = new RefreshHelper<>(20, refreshLayout);
        // The helper must get datas before the adapter is built around it, so both work on the
        // same list.
        refreshHelper.setDatas(datas);
        chargeRecordAdapter = new ChargeRecordAdapter(R.layout.adapter_charge_record, datas);
        // The empty layout is what shows when datas has no rows, for example before the first page
        // arrives.
        chargeRecordAdapter.setEmptyView(View.inflate(this, R.layout.layout_empty, null));
        // position indexes datas directly, so this relies on adapter rows matching datas one to
        // one with no header rows.
        chargeRecordAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tvCancel:
                    toCancel(position);
                    break;
                case R.id.tvGetIt:
                    toGetCut(position);
                    break;
                case R.id.tvPay:
                    toPay(position);
                    break;
                case R.id.tvCode:
                    showCode(position);
                    break;
            }
        });
        chargeRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, ScoreCutOrderActivity.class);
            // The detail screen loads, confirms and cancels by the order number.
            intent.putExtra("id", datas.get(position).getServerInfo().getOrderNo());
            startActivity(intent);
        });
        rvRecord.setAdapter(chargeRecordAdapter);
        // request() reads refreshHelper.pageNo, so the helper's refreshData or loadMoreData call
        // has to come first in each callback.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });
        // Hidden again in both onSuccess and onFail of request().
        showProgressDialog();
        request();
    }

    private void toCancel(int position) {
        Map<String, Object> map = new HashMap<>();
        // Sent as given alongside the order number.
        map.put("autoClose", 2);
        map.put("orderNo", datas.get(position).getServerInfo().getOrderNo());
        showProgressDialog();
        new StoreOrderModel().closeOrder(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> resultObject) {
                hideProgressDialog();
                if (resultObject.isSuccess()) {
                    ToastUtils.showToast("取消成功");
                    // Runs the onRefresh path above, so the list is fetched again and shows the
                    // order's new state.
                    refreshLayout.autoRefresh();
                } else {
                    ToastUtils.showToast(resultObject.exceptionMessage);
                }
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                ToastUtils.showToast(msg);
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });


    }

    private void toPay(int position) {
        StoreOrderBean.DataBean bean = datas.get(position);
        // The price comes from the first entry of getServerItemVos only; appending "" turns the
        // amount into the string the dialog takes.
        showPayDialog(bean.getServerInfo().getOrderNo(), bean.getServerItemVos().get(0).getPaymentPrice().getAmount() + "",
                bean.getBizType(), new PayEndListener() {
                    @Override
                    public void success() {
                        // Only a successful payment reloads the list; a cancelled dialog or a
                        // failed payment leaves it as it is.
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void dialogCancel() {

                    }

                    @Override
                    public void failed() {

                    }
                });
    }

    /**
     * A null result ends a refresh, or ends loading as if there were no more pages, and leaves the
     * list as it is.
     */
    private void getRecordData(StoreOrderBean data) {
        if (data == null) {
            if (refreshHelper.isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        // isRefresh, set by the helper's refreshData or loadMoreData, picks which helper call
        // receives this page.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(data.getList());
        } else {
            refreshHelper.finishLoadMore(data.getList());
        }
        // isLastPage is passed on so the helper can tell whether further load-more requests should
        // follow.
        refreshHelper.loadComplete(data.isLastPage());
        // The helper changes the shared datas list itself, so the adapter is told to redraw
        // everything.
        chargeRecordAdapter.notifyDataSetChanged();
    }

    private void request() {
        // Page number and size come from the helper; 0 and 4 are passed as given.
        new StoreOrderModel().getOrderListNew(refreshHelper.pageNo, refreshHelper.pageSize, 0, 4, new ResultCallback<HttpResult<StoreOrderBean>>() {
            @Override
            public void onSuccess(HttpResult<StoreOrderBean> resultObject) {
                hideProgressDialog();
                // resultObject may be null, which getRecordData handles by only finishing the
                // refresh or load.
                getRecordData(resultObject.resultObject);
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                // Both finish calls are made because this path does not check isRefresh; false
                // ends whichever one is running as failed.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                ToastUtils.showToast(msg);
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }

    private void toGetCut(int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", datas.get(position).getServerInfo().getOrderNo());
        showProgressDialog();
        // Same flow as toCancel: on success the list refreshes, and otherwise the server's message
        // or the failure text is shown.
        new StoreOrderModel().confirmReceive(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> resultObject) {
                hideProgressDialog();
                if (resultObject.isSuccess()) {
                    ToastUtils.showToast("确认收货成功");
                    refreshLayout.autoRefresh();
                } else {
                    ToastUtils.showToast(resultObject.exceptionMessage);
                }
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                ToastUtils.showToast(msg);
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }


    private void showCode(int position) {
        // Built per call so the dialog shows the tapped order's waybill
        codeDialog = new CustomDialog(this, 0.8f, 0f, Gravity.CENTER) {
            @Override
            protected void onBindView() {
                TextView btTitle = (TextView) getView(R.id.btTitle);
                TextView tvCancel = (TextView) getView(R.id.tvCancel);
                TextView tvCall = (TextView) getView(R.id.tvCall);
                TextView tvDes = (TextView) getView(R.id.tvDes);
                // position is captured when the code button is tapped, and datas is read again
                // when the dialog binds its views.
                btTitle.setText(datas.get(position).getServerInfo().getLogisticsName());
                tvDes.setText(datas.get(position).getServerInfo().getWaybill());
                tvCall.setText("复制单号");
                // Puts the delivery icon to the left of the title, with 10 pixels between icon and
                // text.
                btTitle.setCompoundDrawablesWithIntrinsicBounds(ChargeRecordActivity.this.getResources().getDrawable(R.mipmap.express_car), null, null, null);
                btTitle.setCompoundDrawablePadding(10);
                tvCancel.setOnClickListener(v -> dismiss());
                tvCall.setOnClickListener(v -> {
                    // Uses the application context rather than the activity to reach the
                    // clipboard.
                    ClipboardUtil.clipboardCopyText(BaseApp.getContext(), datas.get(position).getServerInfo().getWaybill());
                    ToastUtils.showToast("复制成功");
                    dismiss();
                });
            }

            @Override
            protected int getLayoutId() {
                return R.layout.dialog_contact_us;
            }
        };
        codeDialog.show();

    }
}
