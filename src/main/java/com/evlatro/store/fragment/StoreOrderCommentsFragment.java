/*
 * Shows a paged list of comment entries, loaded through StoreOrderPresenter.getCommentsOrderList.
 * RefreshHelper tracks the page state, and loadService switches between the loading, empty and
 * content states. Pull-to-refresh, load-more, reload and an EventBus StoreOrderEvent with
 * refreshItem 3 all end in request(). Tapping an entry opens its details screen. The other
 * StoreOrderContract callbacks are left empty.
 */
package com.evlatro.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.activity.StoreOrderCommentsDetailsActivity;
import com.evlatro.store.adapter.StoreOrderCommentsAdapter;
import com.evlatro.store.adapter.StoreOrderEvent;
import com.evlatro.store.entity.CouponCalBean;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.store.entity.StoreCommentsBean;
import com.evlatro.store.entity.StoreOrderBean;
import com.evlatro.store.entity.SubmitOrderBean;
import com.evlatro.store.model.StoreOrderContract;
import com.evlatro.store.presenter.StoreOrderPresenter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.loadsir.callback.LoadingCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the shared order view contract, yet only getCommentsOrderList and onFail carry
 * behaviour.
 */
public class StoreOrderCommentsFragment extends BaseMVPFragment<MultiplePresenter> implements StoreOrderContract.IStoreOrderView {

    private RefreshHelper refreshHelper;
    private StoreOrderCommentsAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvOrder;
    /**
     * The same list is shared by RefreshHelper and the adapter, so merged pages show up after
     * notifyDataSetChanged.
     */
    private List<StoreCommentsBean.DataBean> datas = new ArrayList<>();
    private StoreOrderPresenter storeOrderPresenter;
    /**
     * With the empty Bundle from newInstance, getInt returns its default of 0.
     */
    private int status;

    /**
     * Sets no "status" argument.
     */
    public static StoreOrderCommentsFragment newInstance() {

        Bundle args = new Bundle();
        StoreOrderCommentsFragment fragment = new StoreOrderCommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(storeOrderPresenter = new StoreOrderPresenter());
        return multiplePresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_order_comments;
    }

    /**
     * Registers with EventBus here, and onDestroy unregisters. RefreshHelper is built here with a
     * page size of 20, because the listeners and the first request in initData need it.
     */
    @Override
    protected void initView(View rootView) {
        status = getArguments().getInt("status");
        EventBus.getDefault().register(this);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        rvOrder = (RecyclerView) rootView.findViewById(R.id.rvOrder);
        rvOrder.setLayoutManager(new LinearLayoutManager(mContext));
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        adapter = new StoreOrderCommentsAdapter(datas);
        rvOrder.setAdapter(adapter);
    }

    /**
     * Shows the loading state, then asks again for the page RefreshHelper currently holds.
     */
    @Override
    protected void onReLoading() {
        super.onReLoading();
        loadService.showCallback(LoadingCallback.class);
        request();
    }

    /**
     * Sets up the paging listeners and item clicks, then loads the first page.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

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
        adapter.setItemListener(new ItemListener<StoreCommentsBean.DataBean>() {
            @Override
            public void onItemClick(View view, StoreCommentsBean.DataBean dataBean, int pos) {
                // Passes the entry's order number as "id" and its SKU id as "serverId".
                Intent intent = new Intent(mContext, StoreOrderCommentsDetailsActivity.class);
                intent.putExtra("id", dataBean.getOrderNo());
                intent.putExtra("serverId", dataBean.getSkuId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, StoreCommentsBean.DataBean dataBean, int pos) {
                return false;
            }
        });
        request();
    }

    /**
     * Sends only the paging values; nothing else filters the request.
     */
    private void request() {
        storeOrderPresenter.getCommentsOrderList(refreshHelper.pageNo, refreshHelper.pageSize);
    }

    /**
     * Closes both indicators without marking a failure and leaves the loadService state as it was.
     */
    @Override
    public void onFail(String desc) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void getOrderList(StoreOrderBean storeOrderBean) {

    }

    @Override
    public void getCommentsOrderList(StoreCommentsBean storeCommentsBean) {
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(storeCommentsBean.getList());
        } else {
            refreshHelper.finishLoadMore(storeCommentsBean.getList());
        }
        // The check uses the merged list, not only the new page. For example, if the first page
        // held 20 entries and the second returns none, the size stays 20 and the content stays
        // visible.
        if (datas.size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
        refreshHelper.loadComplete(storeCommentsBean.isLastPage());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getOrderDetails(StoreOrderBean.DataBean dataBean) {

    }

    @Override
    public void submitOrder(SubmitOrderBean submitOrderBean) {

    }

    @Override
    public void closeOrder(String desc) {

    }

    @Override
    public void calPriceSuccess(CouponCalBean couponCalBean) {

    }

    /**
     * Delivered on the main thread. Only refreshItem 3 resets paging and reloads, and other values
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doGetPost(StoreOrderEvent storeOrderEvent) {
        //3 表示评价列表需要刷新
        if (storeOrderEvent.getRefreshItem() == 3) {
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
