/*
 * Shows a paged list of refund orders and opens a refund's detail screen when one is tapped.
 * OrderRefundPresenter loads each page, and getRefundOrderList merges it into datas through
 * RefreshHelper before it sets the empty or success state and notifies the adapter. Reloads come
 * from pull-to-refresh, load-more, the retry callback and StoreOrderEvents received between
 * initView and onDestroy.
 */
package com.evlatro.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.activity.MallRefundDetailActivity;
import com.evlatro.store.adapter.StoreOrderEvent;
import com.evlatro.store.adapter.StoreOrderRefundAdapter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.store.entity.StoreOrderRefundBean;
import com.evlatro.store.model.OrderRefundContract;
import com.evlatro.store.presenter.OrderRefundPresenter;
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

public class StoreOrderRefundFragment extends BaseMVPFragment<MultiplePresenter> implements OrderRefundContract.IOrderRefundView {


    private RecyclerView rvOrder;
    /**
     * Shared by reference with the adapter and refreshHelper, so it is only mutated and never
     * reassigned.
     */
    private List<StoreOrderRefundBean.DataBean> datas = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private StoreOrderRefundAdapter adapter;
    private RefreshHelper refreshHelper;

    private OrderRefundPresenter orderRefundPresenter;

    public static StoreOrderRefundFragment newInstance() {

        // No arguments are stored; every instance lists the same refunds.
        Bundle args = new Bundle();

        StoreOrderRefundFragment fragment = new StoreOrderRefundFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        orderRefundPresenter = new OrderRefundPresenter();
        multiplePresenter.addPresenter(orderRefundPresenter);
        return multiplePresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_order_refund;
    }


    @Override
    protected void initView(View v) {
        EventBus.getDefault().register(this);
        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refreshLayout);
        rvOrder = (RecyclerView) v.findViewById(R.id.rvOrder);

        rvOrder.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new StoreOrderRefundAdapter(datas);
        rvOrder.setAdapter(adapter);

        // Page size 20; refreshHelper keeps pageNo and isRefresh for request and
        // getRefundOrderList.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);


        adapter.setItemListener(new ItemListener<StoreOrderRefundBean.DataBean>() {
            @Override
            public void onItemClick(View view, StoreOrderRefundBean.DataBean dataBean, int position) {
                Intent intent = new Intent(mContext, MallRefundDetailActivity.class);
                // The detail screen gets only the refund number, as "id".
                intent.putExtra("id", dataBean.getRefundInfo().getRefundNo());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, StoreOrderRefundBean.DataBean dataBean, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Both gestures change refreshHelper's page state before request reads pageNo.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });
        request();
    }

    private void request() {
        // Every request sends the same fixed filter values, 0 and {1}; only the page number and
        // page size change between calls.
        orderRefundPresenter.getRefundOrderList(refreshHelper.pageNo, refreshHelper.pageSize, 0, new int[]{1});
    }


    @Override
    protected void onReLoading() {
        super.onReLoading();
        loadService.showCallback(LoadingCallback.class);
        // Resets to the first page before retrying, so a retry always replaces the list.
        refreshHelper.refreshData();
        request();
    }


    @Override
    public void getRefundOrderList(StoreOrderRefundBean storeOrderBeans) {
        // isRefresh decides whether this page replaces or extends datas.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(storeOrderBeans.getList());
        } else {
            refreshHelper.finishLoadMore(storeOrderBeans.getList());
        }
        // Checked after the merge, so an empty later page keeps the rows already shown.
        if (datas.size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
        // isLastPage tells refreshHelper whether load-more stays possible.
        refreshHelper.loadComplete(storeOrderBeans.isLastPage());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getRefundDetails(StoreOrderRefundBean.DataBean refundInfo) {

    }

    @Override
    public void refund(String msg) {
    }

    @Override
    public void onFail(String msg) {
        // A failure only stops the spinners; it shows no message and leaves the load state as it
        // was.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }


    /**
     * @desc 接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doGetPost(StoreOrderEvent typeEvent) {
        // Only refreshItem 4 reloads this list, from page 1.
        if (4 == typeEvent.getRefreshItem()) {
            refreshHelper.refreshData();
            request();
        }
    }
}
