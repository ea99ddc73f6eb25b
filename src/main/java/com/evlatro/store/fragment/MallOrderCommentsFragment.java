/*
 * Shows a paged list of mall order comments under a pull-to-refresh layout. initView builds the
 * adapter and a RefreshHelper over the shared datas list, wires refresh and load-more to
 * request(), and fires the first request. request() asks StoreOrderModel for the helper's current
 * page with the fixed pair {2, 5}, and passes successful results to bindData. A StoreOrderEvent
 * whose refreshItem is 100 switches to refresh mode and requests again.
 */
package com.evlatro.store.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.adapter.MallOrderCommentsAdapter;
import com.evlatro.store.adapter.StoreOrderEvent;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.store.entity.StoreCommentsBean;
import com.evlatro.store.model.StoreOrderModel;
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

public class MallOrderCommentsFragment extends BaseFragment {

    public static MallOrderCommentsFragment newInstance() {
        return new MallOrderCommentsFragment();
    }


    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvOrder;
    private MallOrderCommentsAdapter adapter;
    /**
     * Shared by the adapter and RefreshHelper; the helper replaces or appends pages in it, and the
     * adapter is only notified.
     */
    private List<StoreCommentsBean.DataBean> datas = new ArrayList<>();
    private RefreshHelper refreshHelper;
    private StoreOrderModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_order;
    }

    @Override
    protected void initView(View view) {
        // Needed for doGetPost to receive StoreOrderEvent; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rvOrder = view.findViewById(R.id.rvOrder);
        rvOrder.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MallOrderCommentsAdapter(R.layout.adapter_mall_order, datas);
        // Shown by the adapter while datas is empty.
        adapter.setEmptyView(View.inflate(BaseApp.getContext(), R.layout.adapter_empty, null));
        rvOrder.setAdapter(adapter);
        // Page size is 20, and request() reads pageNo and pageSize from this helper.
        refreshHelper = new RefreshHelper<StoreCommentsBean.DataBean>(20, refreshLayout);
        refreshHelper.setDatas(datas);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshHelper.refreshData();
                request();
            }
        });
        // The model is created before the first request(), which needs both it and refreshHelper.
        model = new StoreOrderModel();
        request();
    }

    private void bindData(StoreCommentsBean result) {
        // A successful response with no body ends the refresh, marks that no more data exists and
        // leaves the list as it is.
        if (result == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // Refresh mode replaces the list with this page and load-more appends it; isLastPage then
        // decides whether further load-more is allowed.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(result.getList());
        } else {
            refreshHelper.finishLoadMore(result.getList());
        }
        refreshHelper.loadComplete(result.isLastPage());
        adapter.notifyDataSetChanged();
    }

    private void request() {
        model.getCommentsOrderListMall(refreshHelper.pageNo, refreshHelper.pageSize, new int[]{2, 5}, new ResultCallback<HttpResult<StoreCommentsBean>>() {
            @Override
            public void onSuccess(HttpResult<StoreCommentsBean> result) {
                // Unsuccessful responses and transport failures show a toast and end the spinner;
                // the list is left as it was.
                if (result.isSuccess()) {
                    bindData(result.resultObject);
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                    onRequestFailed();
                }
            }

            @Override
            public void onFail(String message) {
                ToastUtils.showToast(message);
                onRequestFailed();
            }

            @Override
            public void onDisposable(Disposable d) {
            }
        });
    }

    private void onRequestFailed() {
        // Passing false ends both animations as failed rather than successful, without touching
        // the list or the page state.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doGetPost(StoreOrderEvent refreshEvent) {
        // Only refreshItem 100 triggers a reload; any other value is ignored.
        if (100 == refreshEvent.getRefreshItem()) {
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
