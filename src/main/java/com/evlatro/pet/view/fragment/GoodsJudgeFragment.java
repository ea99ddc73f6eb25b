/*
 * Lists the current user's goods reviews in pages of 20, with pull-to-refresh and load-more, and
 * lets each review be deleted or opened. MyJudgeModel fetches each page and delivers it to
 * gotSkuJudge, which passes it to RefreshHelper; the helper and GoodsJudgeAdapter share the data
 * list. Tapping ivDelete opens a bottom dialog that records deletePosition, and confirming it runs
 * deleteJudge. Tapping rlItem opens the goods detail page for the review's spuId.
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
import com.evlatro.pet.model.entity.GoodsJudgeBean;
import com.evlatro.pet.view.adapter.GoodsJudgeAdapter;
import com.evlatro.store.activity.MallGoodDetailActivity;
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

public class GoodsJudgeFragment extends BaseFragment {
  private SmartRefreshLayout refreshLayout;

  private RefreshHelper<GoodsJudgeBean.ListBean> refreshHelper;

  /**
   * Final list shared with the adapter and RefreshHelper, so items change in place and the list is
   * never replaced.
   */
  private final List<GoodsJudgeBean.ListBean> data = new ArrayList<>();

  private GoodsJudgeAdapter adapter;

  private MyJudgeModel model;

  private CustomDialog deleteDialog;
  /**
   * Position recorded when the dialog opened; deleteJudge reads it only after the user confirms.
   */
  private int deletePosition;

  public static GoodsJudgeFragment newInstance() {
    Bundle bundle = new Bundle();
    GoodsJudgeFragment fragment = new GoodsJudgeFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_service_judge;
  }

  @Override
  protected void initView(View source) {
    refreshLayout = source.findViewById(R.id.refreshLayout);
    RecyclerView rvJudge = source.findViewById(R.id.rvJudge);
    rvJudge.setLayoutManager(new LinearLayoutManager(mContext));
    adapter = new GoodsJudgeAdapter(R.layout.adapter_service_judge, data);
    // This view shows whenever data is empty, including after a refresh that returned nothing.
    adapter.setEmptyView(View.inflate(BaseApp.getContext(), R.layout.adapter_empty, null));
    rvJudge.setAdapter(adapter);

    refreshHelper = new RefreshHelper<>(20, refreshLayout);
    refreshHelper.setDatas(data);

    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        refreshHelper.loadMoreData();
        getGoodsJudge();
      }

      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        refreshHelper.refreshData();
        getGoodsJudge();
      }
    });

    adapter.setOnItemChildClickListener((adapter, view, position) -> {
      if (view.getId() == R.id.ivDelete) {
        showDeleteDialog(position);
      } else if (view.getId() == R.id.rlItem) {
        toDetail(position);
      }
    });
    model = new MyJudgeModel();
    // The first load has to come after the model is created, because getGoodsJudge calls it.
    getGoodsJudge();
  }

  private void toDetail(int position) {
    Intent intent = new Intent(getActivity(), MallGoodDetailActivity.class);
    // The detail screen gets the review's spuId as its "id" extra.
    intent.putExtra("id", data.get(position).getReplayVo().getSpuId());
    startActivity(intent);
  }

  private void showDeleteDialog(int position) {
    deletePosition = position;
    // The dialog is built once and reused; deletePosition is updated before every show, so
    // confirming always deletes the most recently chosen row.
    if (deleteDialog == null) {
      deleteDialog = new CustomDialog(mContext, 1.0f, 0.0f, Gravity.BOTTOM) {
        @Override
        protected int getLayoutId() {
          return R.layout.dialog_is_no;
        }

        @Override
        protected void onBindView() {
          TextView tvYes = (TextView) getView(R.id.tvYes);
          TextView tvNo = (TextView) getView(R.id.tvNo);
          TextView tvCancel = (TextView) getView(R.id.tvCancel);
          // Hides the second option, leaving only delete and cancel.
          tvNo.setVisibility(View.GONE);
          tvYes.setText("删除评价");
          tvYes.setOnClickListener(v -> {
            dismiss();
            deleteJudge();
          });
          tvCancel.setOnClickListener(v -> {
            dismiss();
          });
        }
      };
    }
    deleteDialog.show();
  }

  private void deleteJudge() {
    // The item is captured before the request, and its index is looked up again when the reply
    // arrives. If a refresh removed it in the meantime, nothing is removed.
    GoodsJudgeBean.ListBean item = data.get(deletePosition);
    model.deleteSkuJudge((BaseActivity) getActivity(), item.getReplayVo().getId(), result -> {
      ToastUtils.showToast("删除成功");
      int index = data.indexOf(item);
      if (index >= 0) {
        adapter.remove(index);
      }
    });
  }

  private void getGoodsJudge() {
    // Needs a logged-in user and a host activity that is a BaseActivity; paging comes from the
    // helper.
    model.getSkuJudge((BaseActivity) getActivity(), UserInfoManager.getInstance().getUserInfo().getId(),
        refreshHelper.pageNo, refreshHelper.pageSize, result -> {
          gotSkuJudge(result.resultObject);
        });
  }

  private void gotSkuJudge(GoodsJudgeBean goodsJudgeBean) {
    // A null reply empties the list when it answers a refresh, and in every case it stops further
    // load-more.
    if (goodsJudgeBean == null) {
      if (refreshHelper.isRefresh) {
        refreshHelper.finishRefresh(new ArrayList<>());
        adapter.notifyDataSetChanged();
      }
      refreshLayout.finishLoadMoreWithNoMoreData();
      return;
    }
    if (refreshHelper.isRefresh) {
      refreshHelper.finishRefresh(goodsJudgeBean.getList());
    } else {
      refreshHelper.finishLoadMore(goodsJudgeBean.getList());
    }
    // The server's isLastPage flag decides whether load-more stays enabled.
    refreshHelper.loadComplete(goodsJudgeBean.isIsLastPage());
    adapter.notifyDataSetChanged();
  }
}
