/*
 * Shows a paged history list with pull-to-refresh and load-more. createPresenter registers an
 * OnLineDiagnosisCommentsPresenter in a MultiplePresenter and keeps a reference, which request
 * uses to ask for a page. Results come back through the view callbacks: getDiagnosisCommentsList
 * passes the page to a RefreshHelper working over the shared datas list and redraws, and onFail
 * ends the running gesture as failed. The other contract callbacks do nothing here.
 */
package com.evlatro.pet.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.OnLineDiagnosisCommentsContract;
import com.evlatro.pet.model.entity.HistoryDiagnosisBean;
import com.evlatro.pet.presenter.OnLineDiagnosisCommentsPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.HistoryDiagnosisAdapter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryDiagnosisActivity extends BaseMVPActivity<MultiplePresenter> implements OnLineDiagnosisCommentsContract.IOnLineDiagnosisCommentsView {

    @BindView(R.id.rvHistory)
    RecyclerView rvHistory;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Assigned only in createPresenter; request calls through it.
     */
    private OnLineDiagnosisCommentsPresenter onLineDiagnosisCommentsPresenter;
    /**
     * Wraps datas and the refresh layout, and its isRefresh flag decides how each response is
     * merged.
     */
    private RefreshHelper refreshHelper;
    private HistoryDiagnosisAdapter historyDiagnosisAdapter;
    private List<HistoryDiagnosisBean.ListBean> datas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_diagnosis;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "历史问答");
        ActionBar.setBackIcon(this, v -> finish());
        // Page size 20, matching the size request sends.
        refreshHelper = new RefreshHelper<HistoryDiagnosisBean.ListBean>(20, refreshLayout);
        refreshHelper.setDatas(datas);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        historyDiagnosisAdapter = new HistoryDiagnosisAdapter(datas);
        rvHistory.setAdapter(historyDiagnosisAdapter);
        // Each gesture updates the helper's paging state before request so the call sends the new
        // pageNo.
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
        request();
    }

    private void request() {
        // The page size is passed as the literal 20 rather than read from the helper.
        onLineDiagnosisCommentsPresenter.getDiagnosisCommentsList(refreshHelper.pageNo, 20);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        onLineDiagnosisCommentsPresenter = new OnLineDiagnosisCommentsPresenter();
        presenter.addPresenter(onLineDiagnosisCommentsPresenter);
        return presenter;
    }

    @Override
    public void onLineDiagnosisComments(String message) {

    }

    @Override
    public void getDiagnosisCommentsList(HistoryDiagnosisBean bean) {
        // A refresh response replaces the list through finishRefresh; otherwise the page is added
        // through finishLoadMore.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(bean.getList());
        } else {
            refreshHelper.finishLoadMore(bean.getList());
        }
        // When the list is still empty after merging, one entry with setEmpty(true) is added, so
        // the adapter receives a single item rather than none.
        if (datas.size() == 0) {
            HistoryDiagnosisBean.ListBean bean2 = new HistoryDiagnosisBean.ListBean();
            bean2.setEmpty(true);
            datas.add(bean2);
        }
        // The last-page flag tells the helper whether load-more may continue.
        refreshHelper.loadComplete(bean.isIsLastPage());
        historyDiagnosisAdapter.notifyDataSetChanged();
    }

    @Override
    public void addOnLineDiagnosis(String message) {

    }

    @Override
    public void onLineReplyDiagnosisComments(String message) {

    }

    @Override
    public void onFail(String errorMsg) {
        // Only the gesture in progress is ended as failed, chosen by the helper's isRefresh flag.
        if (refreshHelper.isRefresh) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }
}
