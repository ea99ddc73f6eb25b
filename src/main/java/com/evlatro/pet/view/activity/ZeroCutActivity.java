/*
 * Shows activities of type 3 as a paged list with pull-to-refresh and load-more. RefreshHelper
 * holds the page number, page size and refresh flag, and shares the data list with AllCutAdapter.
 * Each refresh or load-more first updates the helper and then calls request. request posts the
 * helper's page values and hands the result back through getAllCut, which feeds the helper and
 * redraws the adapter.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.FreeUseBean;
import com.evlatro.pet.model.net.GoodsCutModel;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.AllCutAdapter;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:零元起步
 */
public class ZeroCutActivity extends BaseActivity {
    @BindView(R.id.llHead)
    LinearLayout llHead;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvMyCut)
    TextView tvMyCut;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvCut)
    RecyclerView rvCut;
    private AllCutAdapter allCutAdapter;//活动适配器
    /**
     * This list is shared by the helper and the adapter, so changes made through the helper appear
     * in the list after notifyDataSetChanged.
     */
    private List<FreeUseBean.ListBean> data = new ArrayList<>();
    private RefreshHelper<FreeUseBean.ListBean> refreshHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zero_cut;
    }

    @Override
    protected void initView() {
        // Top padding equal to the status bar height keeps the header below the status bar.
        llHead.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(view -> finish());
        tvMyCut.setOnClickListener(view -> startActivity(new Intent(ZeroCutActivity.this, MyCutActivity.class)));

        // A page size of 20 is sent as pageSize in every request.
        refreshHelper = new RefreshHelper<>(20, refreshLayout);
        refreshHelper.setDatas(data);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The helper's page state must change before request, because request reads pageNo
                // and pageSize from it.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });

        rvCut.setLayoutManager(new LinearLayoutManager(this));
        allCutAdapter = new AllCutAdapter(R.layout.adapter_all_cut, data);
        allCutAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(ZeroCutActivity.this, CutDetailActivity.class);
            // Reads the id from the shared list at the tapped position, so the list and the
            // adapter must stay in step.
            intent.putExtra("id", data.get(position).getId());
            startActivity(intent);
        });
        rvCut.setAdapter(allCutAdapter);
        // Loads the first page as soon as the view is set up.
        request();
    }

    private void request() {
        showProgressDialog();
        GoodsCutModel goodsCutModel = new GoodsCutModel();
        Map<String, Object> map = new HashMap<>();
        // Asks for activity type 3 with statuses 1 and 2, using the helper's current pageNo and
        // pageSize.
        map.put("activityType", 3);
        map.put("pageNo", refreshHelper.pageNo);
        map.put("pageSize", refreshHelper.pageSize);
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        map.put("status", list);
        goodsCutModel.getCutList(map, new ResultCallback<HttpResult<FreeUseBean>>() {
            @Override
            public void onSuccess(HttpResult<FreeUseBean> result) {
                // The dialog is hidden on every outcome: success, an error result, and a transport
                // failure.
                if (result.isSuccess()) {
                    hideProgressDialog();
                    getAllCut(result.resultObject);
                } else {
                    hideProgressDialog();
                    // A server-side failure ends the refresh or load-more as failed and shows the
                    // server's message.
                    requestFailed();
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                requestFailed();
                ToastUtils.showToast(msg);
            }
        });
    }

    private void requestFailed() {
        // Both the refresh and the load-more are ended as failed, so whichever gesture started the
        // request stops its animation.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    private void getAllCut(FreeUseBean freeUseBean) {
        // A missing body is treated as the end of the data: the footer shows that no more data
        // exists and the list is left as it is.
        if (freeUseBean == null){
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // The page goes to the helper's refresh or load-more path according to its isRefresh flag.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(freeUseBean.getList());
        } else {
            refreshHelper.finishLoadMore(freeUseBean.getList());
        }
        // The server's last-page flag tells the helper whether further load-more is allowed.
        refreshHelper.loadComplete(freeUseBean.isIsLastPage());
        // A full redraw is needed because the helper changes the shared list without telling the
        // adapter.
        allCutAdapter.notifyDataSetChanged();
    }
}
