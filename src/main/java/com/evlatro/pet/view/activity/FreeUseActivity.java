/*
 * Shows a paged, pull-to-refresh list of free-trial items. initView connects the RecyclerView
 * adapter and a RefreshHelper to one shared datas list, then request asks the presenter for a
 * page. getFreeUseActivity receives the reply, has RefreshHelper replace or extend datas, and
 * redraws the adapter; onFail ends a pending refresh or load-more as failed. refreshData or
 * loadMoreData runs before each request and sets RefreshHelper's pageNo and isRefresh, which
 * decide the page asked for and how the reply is merged.
 */
package com.evlatro.pet.view.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.FreeUseContract;
import com.evlatro.pet.model.entity.ActionGoodsBean;
import com.evlatro.pet.model.entity.FreeUseBean;
import com.evlatro.pet.model.entity.FreeUseUserBean;
import com.evlatro.pet.model.entity.FreeUserDetailsBean;
import com.evlatro.pet.presenter.FreeUserPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.FreeUseAdapter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeUseActivity extends BaseMVPActivity<FreeUserPresenter> implements FreeUseContract.IFreeUseView {
    @BindView(R.id.rvFreeUse)
    RecyclerView rvFreeUse;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Handed to both RefreshHelper and the adapter in initView, so it must stay the same instance
     * for both to see one list.
     */
    private List<FreeUseBean.ListBean> datas = new ArrayList<>();
    private RefreshHelper refreshHelper;
    private FreeUseAdapter freeUseAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_use;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "免费试用");
        ActionBar.setBackIcon(this, view -> {
            finish();
        });
        rvFreeUse.setLayoutManager(new LinearLayoutManager(this));
        // The same 20 is sent as pageSize in request, so change both together.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        freeUseAdapter = new FreeUseAdapter(datas);
        rvFreeUse.setAdapter(freeUseAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The helper is updated before request so that the pageNo it reads already points
                // at the page being asked for.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshHelper.refreshData();
                request();
            }
        });
        // The dialog shown for the first load is hidden in both the success and failure callbacks.
        showProgressDialog();
        request();
    }

    private void request() {
        Map<String, Object> map = new HashMap<>();
        // Only pageNo changes between calls; activityType and pageSize stay fixed.
        map.put("activityType", 1);
        map.put("pageNo", refreshHelper.pageNo);
        map.put("pageSize", 20);
        this.mPresenter.getFreeUseActivity(map);
    }

    @Override
    protected FreeUserPresenter createPresenter() {
        return new FreeUserPresenter();
    }

    @Override
    public void getFreeUseList(ActionGoodsBean bean) {

    }

    @Override
    public void getFreeUseUserList(FreeUseUserBean bean) {

    }

    @Override
    public void getFreeUseDetails(FreeUserDetailsBean bean) {

    }

    @Override
    public void getFreeUseActivity(FreeUseBean bean) {
        hideProgressDialog();
        // A null reply stops the refresh spinner and marks that there is no more data, so
        // load-more stops and the list stays as it was.
        if (bean == null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // isRefresh, set by the last refreshData or loadMoreData call, decides whether this page
        // replaces the list or is added to it.
        if (refreshHelper.isRefresh){
            refreshHelper.finishRefresh(bean.getList());
        }else {
            refreshHelper.finishLoadMore(bean.getList());
        }
        // isIsLastPage tells the helper whether later pages exist, so load-more can be turned off
        // at the end.
        refreshHelper.loadComplete(bean.isIsLastPage());
        // The whole list is redrawn because a refresh may have replaced every row.
        freeUseAdapter.notifyDataSetChanged();
    }

    @Override
    public void applyFreeUse(String bean) {

    }

    @Override
    public void onFail(String message) {
        hideProgressDialog();
        // Both finish calls run because it isn't recorded whether a refresh or a load-more was
        // pending; false marks it as failed and leaves the list unchanged.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        ToastUtils.showToast(message);
    }
}
