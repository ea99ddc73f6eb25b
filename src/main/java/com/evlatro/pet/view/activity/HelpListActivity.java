/*
 * Shows a paged list of helper records for the id passed in the intent extra "id", with
 * pull-to-refresh and load-more. initView wires a RefreshHelper and a CutHelpListAdapter to one
 * shared data list and makes the first request. Each refresh or load-more gesture first updates
 * the helper's paging state and then calls request. request fetches one page from GoodsCutModel
 * using the helper's pageNo and pageSize; setHelpData merges the result and redraws, while
 * failures stop the spinners through finishWithError.
 */
package com.evlatro.pet.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.CutHelperBean;
import com.evlatro.pet.model.net.GoodsCutModel;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.CutHelpListAdapter;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HelpListActivity extends BaseActivity {
    /**
     * Shared by refreshHelper and helpListAdapter, so changes made by the helper reach the screen
     * only after notifyDataSetChanged.
     */
    private final List<CutHelperBean.ListBean> data = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private CutHelpListAdapter helpListAdapter;
    private RefreshHelper<CutHelperBean.ListBean> refreshHelper;
    private GoodsCutModel model;
    private String id;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_list;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this,"助力榜单");
        ActionBar.setBackIcon(this,v->finish());
        id = getIntent().getStringExtra("id");
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView rvRecord = findViewById(R.id.rvRecord);
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        // Page size 20; request reads both pageNo and pageSize from this helper.
        refreshHelper = new RefreshHelper<>(20, refreshLayout);
        refreshHelper.setDatas(data);
        helpListAdapter=new CutHelpListAdapter(R.layout.adapter_cut_helper,data);
        rvRecord.setAdapter(helpListAdapter);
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
        model = new GoodsCutModel();
        request();
    }
    /**
     * The progress dialog is shown here and hidden in both onSuccess and onFail.
     */
    private void request(){
        showProgressDialog();
        model.getCutHelperInfo(refreshHelper.pageNo,refreshHelper.pageSize,id,new ResultCallback<HttpResult<CutHelperBean>>() {
            @Override
            public void onSuccess(HttpResult<CutHelperBean> httpResult) {
                hideProgressDialog();
                // A server-reported failure is handled like a network failure: its message is
                // toasted and the spinners stop.
                if (httpResult.isSuccess()){
                    setHelpData(httpResult.resultObject);
                }else{
                    ToastUtils.showToast(httpResult.exceptionMessage);
                    finishWithError();
                }
            }

            @Override
            public void onFail(String errMessage) {
                hideProgressDialog();
                ToastUtils.showToast(errMessage);
                finishWithError();
            }

            @Override
            public void onDisposable(Disposable disposable) {

            }
        });
    }
    /**
     * Ends both the refresh and the load-more as failed, since the caller does not track which
     * gesture was running.
     */
    private void finishWithError(){
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }
    private void setHelpData(CutHelperBean bean){
        // A null payload is treated as an empty end of list: the refresh stops and load-more is
        // switched off.
        if (bean==null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // The helper's isRefresh flag, set by refreshData or loadMoreData before the request,
        // decides whether the page replaces or extends the list.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(bean.getList());
        } else {
            refreshHelper.finishLoadMore(bean.getList());
        }
        // The last-page flag tells the helper whether more pages exist; true stops further
        // load-more.
        refreshHelper.loadComplete(bean.isIsLastPage());
        helpListAdapter.notifyDataSetChanged();
    }
}
