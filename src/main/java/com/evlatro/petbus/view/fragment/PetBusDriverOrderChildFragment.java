/*
 * Shows one driver order list, filtered by status and type, with pull-to-refresh, load-more and
 * LoadSir loading, empty and error pages. initView only reads the arguments and finds the views.
 * initData then builds the adapter and RefreshHelper over a shared list, registers for
 * DriverOrderEvent, wires the refresh gestures and the item click, and starts an automatic
 * refresh. request sends the helper's pageNo and pageSize to the order presenter, and
 * getMyOrderList merges each reply. Tapping an order opens the receive-order screen with the
 * order's id and the whole item.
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
import com.evlatro.petbus.model.event.DriverOrderEvent;
import com.evlatro.petbus.presenter.PetBusMyOrderPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.petbus.view.activity.DriverReceiveOrderTransitionActivity;
import com.evlatro.petbus.view.adapter.PetBusDriverOrderAdapter;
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

public class PetBusDriverOrderChildFragment extends BaseLazyMVPFragment<MultiplePresenter> implements PetBusMyOrderContract.IPetBusMyOrderView {

    private PetBusMyOrderPresenter petBusMyOrderPresenter;
    private RefreshHelper refreshHelper;
    private PetBusDriverOrderAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvMain;
    private List<PetBusMyOrderBean.DataBean> datas = new ArrayList<>();
    private int status;
    private int type;


    public static PetBusDriverOrderChildFragment newInstance(int status, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putInt("type", type);
        PetBusDriverOrderChildFragment fragment = new PetBusDriverOrderChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onReLoading() {
        super.onReLoading();
        loadService.showCallback(LoadingCallback.class);
        refreshHelper.refreshData();
        request();
    }

    /**
     * The three callbacks that follow are part of the view contract and do nothing in this list.
     */
    @Override
    public void cancelOrder(String code) {

    }

    @Override
    public void closePayOrder(String code) {

    }

    @Override
    public void getMyOrderDetails(PetBusReceiverOrderDetailsBean bean) {

    }

    @Override
    public void getMyOrderList(PetBusMyOrderBean index) {
        if (index == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            loadService.showCallback(EmptyCallback.class);
            return;
        }
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(index.getList());
        } else {
            refreshHelper.finishLoadMore(index.getList());
        }
        // The last-page flag and the adapter redraw are applied only when rows exist; when the
        // list is empty, the empty page covers the list instead.
        if (datas.size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
            refreshHelper.loadComplete(index.isIsLastPage());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        adapter = new PetBusDriverOrderAdapter(datas);
        rvMain.setAdapter(adapter);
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
        refreshLayout.autoRefresh();
        // The listener is set after autoRefresh is called; clicks can only reach it once rows have
        // been drawn.
        adapter.setItemListener(new ItemListener<PetBusMyOrderBean.DataBean>() {
            @Override
            public void onItemClick(View view, PetBusMyOrderBean.DataBean dataBean, int position) {
                Intent intent = new Intent(mContext, DriverReceiveOrderTransitionActivity.class);
                // The id is sent both as its own extra and inside the serialized item, so the
                // target can read either one.
                intent.putExtra("id", dataBean.getId());
                Bundle bundle=new Bundle();
                bundle.putSerializable("data",dataBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, PetBusMyOrderBean.DataBean dataBean, int position) {
                return false;
            }
        });
    }

    private void request() {
        // status and type come unchanged from the arguments, so each instance keeps the same
        // filter for its whole life.
        petBusMyOrderPresenter.getDriverOrderList(refreshHelper.pageNo, refreshHelper.pageSize, status, type);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        presenter.addPresenter(petBusMyOrderPresenter = new PetBusMyOrderPresenter());
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_bus_driver_order_child;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        status = getArguments().getInt("status");
        type = getArguments().getInt("type");
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rvMain = view.findViewById(R.id.rvMain);
        rvMain.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void onFail(String message) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        loadService.showCallback(ErrorCallback.class);
        ToastUtils.showToast(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doGetPost(DriverOrderEvent event) {
        refreshHelper.refreshData();
        request();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
