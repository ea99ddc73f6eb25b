/*
 * Shows one page-by-page list of a user's free-use entries, filtered by a useType value passed in
 * through newInstance, with pull-to-refresh and load-more. initView builds an adapter and a
 * RefreshHelper that both receive the same datas list, and initData hooks the refresh layout and
 * starts the first request. Each request passes the helper's current page number and size to
 * MeFreeUsePresenter, and the results come back through getMeFreeUseList or onFail, which update
 * the helper, adapter and load state. A MeFreeUseEvent posted on EventBus reloads the list from
 * the first page.
 */
package com.evlatro.pet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.MeFreeUseContract;
import com.evlatro.pet.model.entity.MeFreeUseBean;
import com.evlatro.pet.model.event.MeFreeUseEvent;
import com.evlatro.pet.presenter.MeFreeUsePresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.PhotoPublishEditActivity;
import com.evlatro.pet.view.adapter.MeFreeUseAdapter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFreeUseFragment extends BaseMVPFragment<MultiplePresenter> implements MeFreeUseContract.IMeFreeUseView {

    /**
     * These are the useType values callers hand to newInstance; the fragment only passes the
     * chosen one on to the adapter and the request without reading it itself.
     */
    public static int SHZ = 1, WTG = 2, SYZ = 3, YWC = 4;
    /**
     * The SHZ default only lasts until initView, which replaces it with the value from the
     * arguments.
     */
    private int useType = SHZ;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    /**
     * Given to both the adapter and the RefreshHelper in initView, so the adapter shows whatever
     * the helper's finish calls leave in this list once it is notified.
     */
    List<MeFreeUseBean.ListBean> datas = new ArrayList<>();
    MeFreeUseAdapter meFreeUseAdapter;
    private MeFreeUsePresenter meFreeUsePresenter;
    private RefreshHelper refreshHelper;

    /**
     * The fragment has to be created through this method, because initView reads useType from the
     * arguments Bundle it sets.
     */
    public static MeFreeUseFragment newInstance(int useType) {
        Bundle args = new Bundle();
        args.putInt("useType", useType);
        MeFreeUseFragment fragment = new MeFreeUseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy, so MeFreeUseEvent posts reach this
        // fragment between those two points.
        EventBus.getDefault().register(this);

        // getArguments() returns null when the fragment was built without newInstance, and this
        // line then throws.
        useType = getArguments().getInt("useType");

        rvMain.setLayoutManager(new LinearLayoutManager(mContext));
        meFreeUseAdapter = new MeFreeUseAdapter(datas, useType);
        refreshLayout.setEnableRefresh(true);
        rvMain.setAdapter(meFreeUseAdapter);
        // The 20 passed here is not used directly again; request reads both pageNo and pageSize
        // back from the helper.
        refreshHelper = new RefreshHelper<>(20, refreshLayout);
        refreshHelper.setDatas(datas);
        // Tapping an entry opens the edit screen with the entry's ids from the tapped row.
        meFreeUseAdapter.setOnMeFreeUseClickListener(listBean -> {
            Intent intent = new Intent(mContext, PhotoPublishEditActivity.class);
            intent.putExtra("type", PhotoPublishEditActivity.TYPE_ZCCP);
            // The ids are turned into Strings by concatenating with an empty string, so the
            // receiving activity has to read them with getStringExtra.
            intent.putExtra("goodActivityId", listBean.getGoodActivityId() + "");
            intent.putExtra("shopId", listBean.getShopId() + "");
            intent.putExtra("productId", listBean.getSkuId() + "");
            startActivity(intent);
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both callbacks first let the helper adjust its page state and refresh flag, then call
        // request, which reads that updated state.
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
        // First load when the fragment starts, using the helper's initial page.
        request();
    }

    /**
     * Uses meFreeUsePresenter, which is only assigned in createPresenter, so it must not run
     * before the presenter has been created.
     */
    private void request() {
        meFreeUsePresenter.getMeFreeUseList(refreshHelper.pageNo, refreshHelper.pageSize, useType);
    }

    @Override
    public void getMeFreeUseList(MeFreeUseBean response) {
        // The helper's isRefresh flag decides whether the returned page replaces the list (after a
        // refresh) or is added to it (after load-more).
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(response.getList());
        } else {
            refreshHelper.finishLoadMore(response.getList());
        }

        // The response's last-page flag goes to the helper, which gets to decide whether more
        // pages can be loaded.
        refreshHelper.loadComplete(response.isIsLastPage());
        meFreeUseAdapter.notifyDataSetChanged();

        // The empty view depends on the server total rather than on this page: a response with
        // total 0 shows EmptyCallback, while total 5 shows the list even if this page's items are
        // empty.
        if (response.getTotal() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
    }

    @Override
    public void onFail(String msg) {
        // Both finish calls run because the failed request may have come from either gesture;
        // passing false ends the indicator in its failed state, and the list keeps its current
        // data.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // The list presenter is wrapped in a MultiplePresenter and also kept in meFreeUsePresenter
        // so request can call it directly.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        meFreeUsePresenter = new MeFreeUsePresenter();
        multiplePresenter.addPresenter(meFreeUsePresenter);
        return multiplePresenter;
    }

    /**
     * Runs on the main thread. It reloads from the first page in refresh mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(MeFreeUseEvent e) {
        refreshHelper.refreshData();
        request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding this fragment and from delivering events to it
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
