/*
 * Lists the user's bargain orders (titled 砍价订单) in a paged, pull-to-refresh RecyclerView. Each row
 * can be cancelled, paid, confirmed as received, have its waybill shown, or be opened in
 * ScoreCutOrderActivity. A single list, datas, is shared by RefreshHelper and CutRecordAdapter:
 * request() fetches a page using the helper's page number and size, and getRecordData hands the
 * result to the helper before notifying the adapter. Each row action posts to StoreOrderModel by
 * order number and, on success, calls autoRefresh, which reloads the list through the same refresh
 * listener.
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
import com.evlatro.pet.view.adapter.CutRecordAdapter;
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

public class MyCutActivity extends BaseActivity {

    /**
     * Paging state (pageNo, pageSize, isRefresh) is read from refreshHelper, which initView builds
     * with 20 and the refresh layout.
     */
    private RefreshHelper<StoreOrderBean.DataBean> refreshHelper;
    private CutRecordAdapter cutRecordAdapter;
    @BindView(R.id.rvRecord)
    RecyclerView rvRecord;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * This one list is shown by the adapter and filled through refreshHelper; click positions
     * index straight into it, so it must stay in step with what the adapter displays.
     */
    private List<StoreOrderBean.DataBean> datas = new ArrayList<>();
    /**
     * The cached waybill dialog and the order it was built for; see showCode.
     */
    private CustomDialog codeDialog;
    private StoreOrderBean.DataBean codeBean;


    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "砍价订单");
        ActionBar.setBackIcon(this, view -> {
            finish();
        });
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        // The helper is given datas before any request, so the results of finishRefresh and
        // finishLoadMore land in the same list the adapter holds.
        refreshHelper = new RefreshHelper<>(20, refreshLayout);
        refreshHelper.setDatas(datas);
        cutRecordAdapter = new CutRecordAdapter(R.layout.adapter_cut_record, datas);
        cutRecordAdapter.setEmptyView(View.inflate(this, R.layout.layout_empty, null));
        // Row buttons are routed by view id, and each handler reads datas at the tapped position.
        cutRecordAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tvCancel:
                    toCancel(position);
                    break;
                case R.id.tvCode:
                    showCode(position);
                    break;
                case R.id.tvGetIt:
                    toGetCut(position);
                    break;
                case R.id.tvPay:
                    toPay(position);
                    break;
                default:
                    break;
            }
        });
        cutRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, ScoreCutOrderActivity.class);
            // The detail screen loads, confirms and cancels by the order number.
            intent.putExtra("id", datas.get(position).getServerInfo().getOrderNo());
            startActivity(intent);
        });
        rvRecord.setAdapter(cutRecordAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // loadMoreData and refreshData run before request() because request reads
                // refreshHelper.pageNo and getRecordData branches on refreshHelper.isRefresh.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });
        // Only the first load opens the progress dialog; both callbacks of request() close it.
        showProgressDialog();
        request();
    }

    private void request() {
        // Fetches one page of orders using the helper's page number and size; the 0 and 3
        // arguments are fixed for this screen.
        new StoreOrderModel().getOrderListNew(refreshHelper.pageNo, refreshHelper.pageSize, 0, 3, new ResultCallback<HttpResult<StoreOrderBean>>() {
            @Override
            public void onSuccess(HttpResult<StoreOrderBean> bean) {
                hideProgressDialog();
                getRecordData(bean.resultObject);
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

    /**
     * A null result object ends paging with no more data. Otherwise the page replaces or extends
     * datas depending on isRefresh, loadComplete receives isLastPage, and the adapter redraws the
     * whole list.
     */
    private void getRecordData(StoreOrderBean dataBean) {
        if (dataBean == null) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(dataBean.getList());
        } else {
            refreshHelper.finishLoadMore(dataBean.getList());
        }
        refreshHelper.loadComplete(dataBean.isLastPage());
        cutRecordAdapter.notifyDataSetChanged();

    }

    private void toCancel(int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("autoClose", 2);
        params.put("orderNo", datas.get(position).getServerInfo().getOrderNo());
        showProgressDialog();
        new StoreOrderModel().closeOrder(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> bean) {
                hideProgressDialog();
                // A call can succeed yet carry an unsuccessful result; in that case the server's
                // exceptionMessage is toasted and the list stays as it was.
                if (bean.isSuccess()) {
                    ToastUtils.showToast("取消成功");
                    // autoRefresh fires onRefresh above, so a successful cancel reloads the list
                    // from the server rather than editing datas locally.
                    refreshLayout.autoRefresh();
                } else {
                    ToastUtils.showToast(bean.exceptionMessage);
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

    /**
     * Opens the pay dialog with the order number, the first service item's payment amount as a
     * string, and the business type. The row needs at least one entry in getServerItemVos, or
     * get(0) throws.
     */
    private void toPay(int position) {
        StoreOrderBean.DataBean bean = datas.get(position);
        showPayDialog(
                bean.getServerInfo().getOrderNo(),
                String.valueOf(bean.getServerItemVos().get(0).getPaymentPrice().getAmount()),
                bean.getBizType(), new PayEndListener() {
                    @Override
                    public void success() {
                        // Only a completed payment reloads the list; cancelling the dialog or a
                        // failed payment leaves it unchanged.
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

    private void toGetCut(int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", datas.get(position).getServerInfo().getOrderNo());
        showProgressDialog();
        new StoreOrderModel().confirmReceive(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> bean) {
                hideProgressDialog();
                if (bean.isSuccess()) {
                    ToastUtils.showToast("确认收货成功");
                    // Reloads the list the same way a successful cancel does.
                    refreshLayout.autoRefresh();
                } else {
                    ToastUtils.showToast(bean.exceptionMessage);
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

    /**
     * Tapping the same row object again reuses the dialog. A first tap, or a different order
     * (compared by reference), builds a fresh dialog whose views capture that order.
     */
    private void showCode(int position) {
        StoreOrderBean.DataBean bean = datas.get(position);
        if (null == codeDialog || codeBean != bean) {
            codeBean = bean;
            codeDialog = new CustomDialog(this, 0.8f, 0f, Gravity.CENTER) {
                @Override
                protected void onBindView() {
                    TextView title = (TextView) getView(R.id.btTitle);
                    TextView tvCancel = (TextView) getView(R.id.tvCancel);
                    TextView tvCall = (TextView) getView(R.id.tvCall);
                    TextView tvCode = (TextView) getView(R.id.tvDes);
                    // The contact dialog layout is relabelled here: the title shows the logistics
                    // name, the description shows the waybill number, and the call button becomes
                    // a copy button.
                    title.setText(bean.getServerInfo().getLogisticsName());
                    tvCode.setText(bean.getServerInfo().getWaybill());
                    tvCall.setText("复制单号");
                    title.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(R.mipmap.express_car), null, null, null);
                    title.setCompoundDrawablePadding(10);
                    tvCancel.setOnClickListener(view -> {
                        dismiss();
                    });
                    // Copies the waybill to the clipboard, confirms with a toast and closes the
                    // dialog.
                    tvCall.setOnClickListener(v -> {
                        ClipboardUtil.clipboardCopyText(BaseApp.getContext(), bean.getServerInfo().getWaybill());
                        ToastUtils.showToast("复制成功");
                        dismiss();
                    });
                }

                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_contact_us;
                }
            };
        }
        codeDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_cut;
    }
}
