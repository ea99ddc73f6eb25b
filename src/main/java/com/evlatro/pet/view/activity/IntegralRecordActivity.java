/*
 * Lists the user's points records in pages. A RefreshHelper with page size 20 tracks the page
 * number and refresh mode, and it shares one list with the adapter. Pull-to-refresh and load-more
 * both update the helper and then call the same request, and the result callback merges the page
 * into the list according to the helper's isRefresh flag.
 */
package com.evlatro.pet.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.IntegralRecordContract;
import com.evlatro.pet.model.entity.IntegralRecordBean;
import com.evlatro.pet.presenter.IntegralRecordPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.IntegralRecordAdapter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class IntegralRecordActivity extends BaseMVPActivity<MultiplePresenter> implements IntegralRecordContract.IIntegralRecordView {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    private IntegralRecordAdapter adapter;
    /**
     * The helper mutates this list and the adapter displays it, so both hold the same instance and
     * the adapter must be notified after each change.
     */
    private List<IntegralRecordBean.ListBean> datas = new ArrayList<>();
    private IntegralRecordPresenter integralRecordPresenter;
    private RefreshHelper refreshHelper;

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "积分记录");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, v -> finish());
        rvMain.setLayoutManager(new LinearLayoutManager(this));
        // Page size 20 is the size passed to every request.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        adapter = new IntegralRecordAdapter(datas);
        rvMain.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The helper's page state must be updated before request() reads pageNo.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });
        // The first load uses whatever page the helper starts with, because neither refreshData
        // nor loadMoreData has run yet.
        request();
    }

    private void request() {
        integralRecordPresenter.getIntegralRecordList(refreshHelper.pageNo, refreshHelper.pageSize);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_record;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        presenter.addPresenter(integralRecordPresenter = new IntegralRecordPresenter());
        return presenter;
    }

    @Override
    public void onFail(String message) {
        hideProgressDialog();
        // Both indicators are ended because the failure cannot say whether a refresh or a
        // load-more was running.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        ToastUtils.showToast(message);
    }

    @Override
    public void getIntegralRecordList(IntegralRecordBean bean) {
        hideProgressDialog();
        // isRefresh decides whether the page replaces the list or is appended to it.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(bean.getList());
        } else {
            refreshHelper.finishLoadMore(bean.getList());
        }
        // The last-page flag lets the helper stop further load-more attempts.
        refreshHelper.loadComplete(bean.isIsLastPage());
        adapter.notifyDataSetChanged();
    }
}
