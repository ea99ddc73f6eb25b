/*
 * Lists the current user's service reviews with pull-to-refresh and load-more paging. It also lets
 * the user open the reviewed item or delete a review. Both gestures first call the matching
 * RefreshHelper method and then getServiceJudge, which requests through MyJudgeModel.
 * gotServiceJudge passes each reply to the helper and redraws the adapter. Deleting goes through a
 * reusable bottom dialog that records the row position, and on confirm deleteJudge runs.
 */
package com.evlatro.pet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.MyJudgeModel;
import com.evlatro.pet.model.entity.ServiceJudgeBean;
import com.evlatro.pet.view.adapter.ServiceJudgeAdapter;
import com.evlatro.store.activity.StoreGoodsDetailsActivity;
import com.evlatro.pet.view.RefreshHelper;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ServiceJudgeFragment extends BaseFragment {
    /**
     * Held by both the adapter and RefreshHelper, and never reassigned.
     */
    private final List<ServiceJudgeBean.ListBean> data = new ArrayList<>();
    private RefreshHelper<ServiceJudgeBean.ListBean> refreshHelper;
    private SmartRefreshLayout refreshLayout;
    private ServiceJudgeAdapter adapter;
    private MyJudgeModel model;
    /**
     * Row index of the pending delete. It is overwritten each time the dialog opens and read only
     * when the user confirms.
     */
    private int deletePosition;
    /**
     * Created on the first delete request and reused afterwards, so its buttons are bound only
     * once.
     */
    private CustomDialog deleteDialog;

    public static ServiceJudgeFragment newInstance() {
        Bundle args = new Bundle();
        ServiceJudgeFragment fragment = new ServiceJudgeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_judge;
    }

    @Override
    protected void initView(View contentView) {
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        RecyclerView rvJudge = contentView.findViewById(R.id.rvJudge);
        rvJudge.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ServiceJudgeAdapter(R.layout.adapter_service_judge, data);
        adapter.setEmptyView(View.inflate(BaseApp.getContext(), R.layout.adapter_empty, null));
        rvJudge.setAdapter(adapter);
        // The page size is 20. The helper's pageNo and pageSize fields are what getServiceJudge
        // sends.
        refreshHelper = new RefreshHelper<>(20,refreshLayout);
        refreshHelper.setDatas(data);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshHelper.loadMoreData();
                getServiceJudge();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                getServiceJudge();
            }
        });
        // ivDelete opens the confirm dialog, and a tap on the row body (rlItem) opens the item
        // detail.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ivDelete) {
                showDeleteDialog(position);
            } else if (view.getId() == R.id.rlItem) {
                toDetail(position);
            }
        });
        model = new MyJudgeModel();
        getServiceJudge();
    }

    private void toDetail(int position) {
        Intent intent = new Intent(mContext, StoreGoodsDetailsActivity.class);
        // Opens the store item detail with the reviewed service's id, shop id and storage id. The
        // position must index into data.
        intent.putExtra("id", data.get(position).getServerVo().getId());
        intent.putExtra("shopId", data.get(position).getServerVo().getShopId());
        intent.putExtra("storageId", data.get(position).getServerVo().getStorageId());
        startActivity(intent);
    }

    private void showDeleteDialog(int position) {
        deletePosition = position;
        if (deleteDialog == null) {
            // Anchored to the bottom of the screen through Gravity.BOTTOM.
            deleteDialog = new CustomDialog(mContext, 1f, 0f, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_is_no;
                }

                @Override
                protected void onBindView() {
                    TextView tvYes = (TextView) getView(R.id.tvYes);
                    TextView tvNo = (TextView) getView(R.id.tvNo);
                    TextView tvCancel = (TextView) getView(R.id.tvCancel);

                    // Hiding tvNo leaves the dialog with one action plus cancel.
                    tvNo.setVisibility(View.GONE);
                    tvYes.setText("删除评价");

                    // Dismisses first, then sends the request. deleteJudge reads deletePosition at
                    // this moment.
                    tvYes.setOnClickListener(view -> {
                        dismiss();
                        deleteJudge();
                    });
                    tvCancel.setOnClickListener(view -> {
                        dismiss();
                    });
                }

            };
        }
        deleteDialog.show();
    }

    private void deleteJudge() {
        // The review id is read when the user confirms. The row is removed only in the success
        // callback, at the position that the confirmed review then has.
        ServiceJudgeBean.ListBean item = data.get(deletePosition);
        model.deleteServiceJudge((BaseActivity) getActivity(), item.getReplayVo().getId(), data -> {
            ToastUtils.showToast("删除成功");
            int index = ServiceJudgeFragment.this.data.indexOf(item);
            if (index >= 0) {
                adapter.remove(index);
            }
        });
    }

    private void getServiceJudge() {
        // Sends the helper's current pageNo and pageSize fields. The host activity must be a
        // BaseActivity because of the cast.
        model.getServiceJudge((BaseActivity) getActivity(), UserInfoManager.getInstance().getUserInfo().getId(), refreshHelper.pageNo, refreshHelper.pageSize, serviceJudgeBeanHttpResult -> {
            gotServiceJudge(serviceJudgeBeanHttpResult.resultObject);
        });
    }

    private void gotServiceJudge(ServiceJudgeBean data) {
        // A null result is treated as the end of the list, and the refresh indicator is stopped.
        if (data == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // isRefresh decides whether the page goes to finishRefresh or finishLoadMore. loadComplete
        // then gets the reply's last-page flag.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(data.getList());
        } else {
            refreshHelper.finishLoadMore(data.getList());
        }
        refreshHelper.loadComplete(data.isIsLastPage());
        adapter.notifyDataSetChanged();
    }
}
