/*
 * Shows one page of a user's orders filtered by a status/type pair, refreshed through a
 * SmartRefreshLayout. Pull-to-refresh and load-more each first update RefreshHelper's paging state
 * and then call request(), which sends pageNo, pageSize, status and type to the order presenter.
 * getMyOrderList merges the returned page through RefreshHelper into datas and picks the empty,
 * success or error LoadSir state. datas is one list object handed to both RefreshHelper and the
 * adapter, and the adapter is notified after each page. A UserOrderEvent restarts the list, and
 * tapping a row opens the detail activity with that order's id.
 */
package com.evlatro.petbus.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.PetBusMyOrderContract;
import com.evlatro.petbus.model.entity.PetBusMyOrderBean;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderDetailsBean;
import com.evlatro.petbus.model.event.UserOrderEvent;
import com.evlatro.petbus.presenter.PetBusMyOrderPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.petbus.view.activity.PetBusUserOrderDetailsActivity;
import com.evlatro.petbus.view.adapter.PetBusUserOrderAdapter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseLazyMVPFragment;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.loadsir.callback.ErrorCallback;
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
 * 用户 我的订单
 */
public class PetBusUserOrderChildFragment extends BaseLazyMVPFragment<MultiplePresenter> implements PetBusMyOrderContract.IPetBusMyOrderView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvMain;


    /**
     * This same instance is given to RefreshHelper and the adapter; replacing the field with a new
     * list would disconnect them.
     */
    private List<PetBusMyOrderBean.DataBean> datas = new ArrayList<>();
    private PetBusUserOrderAdapter adapter;
    private RefreshHelper refreshHelper;
    private PetBusMyOrderPresenter petBusMyOrderPresenter;
    /**
     * Both values come only from the arguments written by newInstance.
     */
    private int status;
    private int type;

    public static PetBusUserOrderChildFragment newInstance(int status, int type) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putInt("type", type);
        PetBusUserOrderChildFragment fragment = new PetBusUserOrderChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_bus_user_order_child;
    }

    @Override
    protected void initView(View mContent, Bundle savedInstanceState) {

        // getArguments() is null if the fragment was not built through newInstance, so these reads
        // need that factory.
        status = getArguments().getInt("status");
        type = getArguments().getInt("type");

        refreshLayout = (SmartRefreshLayout) mContent.findViewById(R.id.refreshLayout);
        rvMain = (RecyclerView) mContent.findViewById(R.id.rvMain);
        rvMain.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        super.initData();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Page size 20 is the pageSize sent with every request.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        adapter = new PetBusUserOrderAdapter(datas);
        rvMain.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Paging state is advanced before request() so the call reads the updated pageNo.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });

        // Triggers onRefresh, which issues the first request; no separate initial load is made.
        refreshLayout.autoRefresh();


        adapter.setItemListener(new ItemListener<PetBusMyOrderBean.DataBean>() {
            @Override
            public void onItemClick(View itemView, PetBusMyOrderBean.DataBean data, int position) {
                Intent intent = new Intent(mContext, PetBusUserOrderDetailsActivity.class);
                intent.putExtra("id", data.getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View itemView, PetBusMyOrderBean.DataBean data, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    private void request() {
        petBusMyOrderPresenter.getMyOrderList(refreshHelper.pageNo, refreshHelper.pageSize, status, type);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(petBusMyOrderPresenter = new PetBusMyOrderPresenter());
        return multiplePresenter;
    }

    @Override
    public void getMyOrderList(PetBusMyOrderBean data) {

        // A null reply stops both indicators and shows the empty state without touching datas or
        // the adapter.
        if (data == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            loadService.showCallback(EmptyCallback.class);
            return;
        }

        // isRefresh, set by refreshData or loadMoreData, picks whether the page goes through the
        // refresh or the load-more merge.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(data.getList());
        } else {
            refreshHelper.finishLoadMore(data.getList());
        }

        // Checked after the merge. For example, a refresh returning zero items leaves the list
        // empty and shows the empty state. In that branch neither loadComplete nor
        // notifyDataSetChanged runs.
        if (datas.size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
            // Passes the server's last-page flag so RefreshHelper can stop further load-more.
            refreshHelper.loadComplete(data.isIsLastPage());
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * This list does not use the contract's detail, cancel or close callbacks, so they are empty.
     */
    @Override
    public void getMyOrderDetails(PetBusReceiverOrderDetailsBean data) {

    }

    @Override
    public void cancelOrder(String data) {

    }

    @Override
    public void closePayOrder(String data) {

    }

    @Override
    protected void onReLoading() {
        super.onReLoading();
        // Shows the loading state, then restarts paging as a refresh before requesting.
        loadService.showCallback(LoadingCallback.class);
        refreshHelper.refreshData();
        request();
    }

    @Override
    public void onFail(String msg) {
        // Both indicators are stopped because a failure can come from either a refresh or a
        // load-more.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        loadService.showCallback(ErrorCallback.class);
        ToastUtils.showToast(msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 接收 事件
     *
     * @param userOrderEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doGetPost(UserOrderEvent userOrderEvent) {
        // Resets paging as a refresh so the list is reloaded rather than appended to.
        refreshHelper.refreshData();
        request();
    }

}
