/*
 * Shows the refund orders as a paged list with pull-to-refresh and load-more, and reloads it when
 * a StoreOrderEvent with refresh item 100 arrives. datas is shared by the adapter and the
 * RefreshHelper. Refresh and load-more update the helper first; then request fetches the page, and
 * bindData or requestFailed ends the spinner. Tapping a child view of a row opens the refund
 * detail for that row's refund number.
 */
package com.evlatro.store.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.activity.MallRefundDetailActivity;
import com.evlatro.store.adapter.MallOrderRefundAdapter;
import com.evlatro.store.adapter.StoreOrderEvent;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.store.entity.StoreOrderRefundBean;
import com.evlatro.store.model.OrderRefundModel;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: 商城退款订单列表
 */
public class MallOrderRefundFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvOrder;
    private MallOrderRefundAdapter adapter;
    /**
     * The same list instance is given to the adapter and to the helper, so positions from click
     * callbacks index it directly.
     */
    private List<StoreOrderRefundBean.DataBean> datas = new ArrayList<>();
    private RefreshHelper refreshHelper;
    private OrderRefundModel model;

    /**
     * Takes no arguments, so this list has no status of its own.
     */
    public static MallOrderRefundFragment newInstance() {
        MallOrderRefundFragment fragment = new MallOrderRefundFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_order;
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        rvOrder = view.findViewById(R.id.rvOrder);
        rvOrder.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MallOrderRefundAdapter(R.layout.adapter_mall_order_refund, datas);
        adapter.setEmptyView(View.inflate(BaseApp.getContext(), R.layout.adapter_empty, null));
        rvOrder.setAdapter(adapter);
        // Any child click on a row opens the detail screen, keyed by the refund number under the
        // "id" extra.
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            Intent intent = new Intent(getActivity(), MallRefundDetailActivity.class);
            intent.putExtra("id", datas.get(position).getRefundInfo().getRefundNo());
            startActivity(intent);
        });

        // Pages of 20 refund orders.
        refreshHelper = new RefreshHelper<>(20, refreshLayout);
        refreshHelper.setDatas(datas);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The helper is updated before request reads pageNo and pageSize; the same order
                // holds in onRefresh.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }

        });
        // The model must exist before this first request uses it.
        model = new OrderRefundModel();
        request();

    }

    /**
     * A null page ends both spinners and marks that there is no more data, leaving datas alone.
     * Otherwise isRefresh picks the helper's finishRefresh or finishLoadMore, and loadComplete
     * receives the last-page flag.
     */
    private void bindData(StoreOrderRefundBean result) {
        if (result == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(result.getList());
        } else {
            refreshHelper.finishLoadMore(result.getList());
        }
        refreshHelper.loadComplete(result.isLastPage());

        adapter.notifyDataSetChanged();
    }

    private void request() {
        // The page fields are read when the call is made, after the caller has updated the helper.
        model.getRefundOrderList(refreshHelper.pageNo, refreshHelper.pageSize, 0
                , new int[]{2, 5}
                , new ResultCallback<HttpResult<StoreOrderRefundBean>>() {
                    @Override
                    public void onDisposable(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(HttpResult<StoreOrderRefundBean> result) {
                        if (result.isSuccess()) {
                            bindData(result.resultObject);
                        } else {
                            requestFailed();
                            ToastUtils.showToast(result.exceptionMessage);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        requestFailed();
                        ToastUtils.showToast(message);
                    }
                });
    }

    /**
     * Only the spinner for the current mode is ended, flagged as failed; the list is not changed.
     */
    private void requestFailed() {
        if (refreshHelper.isRefresh) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doGetPost(StoreOrderEvent event) {
        // Only the value 100 triggers a reload here; the 0 and 1 that MallOrderFragment posts
        // after paying or cancelling do not reach this list.
        if (100 == event.getRefreshItem()) {
            refreshHelper.refreshData();
            request();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in initView, so a destroyed fragment gets no more events.
        EventBus.getDefault().unregister(this);
    }
}
