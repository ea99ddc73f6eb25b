/*
 * Shows a paged list of reply entries for one item, identified by spuId, inside a pull-to-refresh
 * layout. The spuId travels through the fragment arguments. initView builds the list, adapter and
 * paging helper around one shared list. initData wires the refresh and load-more gestures and
 * issues the first request. Each request asks the model for the helper's current page and size,
 * and gotCommentsList feeds the result back through the helper and then redraws.
 */
package com.evlatro.store.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.adapter.MallDetailsCommentsAdapter;
import com.evlatro.store.entity.MallCommentBean;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.store.model.MallModel;
import com.cjj.commonlibrary.view.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MallCommentFragment extends BaseFragment {

    private RecyclerView rvComment;
    private MallModel model;
    private List<MallCommentBean.DataBean> datas = new ArrayList<>();
    private MallDetailsCommentsAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RefreshHelper refreshHelper;
    private String spuId;

    /**
     * spuId goes into the arguments bundle so it survives fragment recreation. initView reads it
     * back from there, so the fragment should be created through this factory.
     */
    public static MallCommentFragment newInstance(String spuId) {
        Bundle bundle = new Bundle();
        bundle.putString("spuId", spuId);
        MallCommentFragment fragment = new MallCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_comment;
    }

    @Override
    protected void initView(View view) {
        rvComment = view.findViewById(R.id.rvComment);
        rvComment.setLayoutManager(new LinearLayoutManager(mContext));
        // datas is the single list shared by the adapter and refreshHelper. It is only ever
        // changed in place, which is why one notifyDataSetChanged call redraws it.
        adapter = new MallDetailsCommentsAdapter(datas);
        rvComment.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pages of 20 items.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        // Read here so it is set before initData issues the first request.
        spuId = getArguments().getString("spuId");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        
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

        // request uses model, so model must exist before this first call.
        model = new MallModel();
        request();
    }

    private void request(){
        // Sends the helper's current page number and size. The callback unwraps resultObject,
        // which may be null; gotCommentsList handles that case.
        model.getGoodReply(refreshHelper.pageNo, refreshHelper.pageSize, spuId, result -> gotCommentsList(result.resultObject));
    }

    private void gotCommentsList(MallCommentBean bean) {
        // A null result leaves the list untouched and only stops the refresh layout indicator.
        if (bean == null) {
            if (refreshHelper.isRefresh) {
                refreshLayout.finishRefresh(false);
            } else {
                refreshLayout.finishLoadMore(false);
            }
            return;
        }
        // isRefresh picks how the page is merged: a refresh hands the list to finishRefresh, and a
        // load-more hands it to finishLoadMore.
        if(refreshHelper.isRefresh){
            refreshHelper.finishRefresh(bean.getList());
        }else{
            refreshHelper.finishLoadMore(bean.getList());
        }
        // The page's last-page flag goes to loadComplete only after the merge.
        refreshHelper.loadComplete(bean.getLastPage());
        if (datas.size() == 0) {//没有评论，加首页对象到首条显示
            MallCommentBean.DataBean dataBean = new MallCommentBean.DataBean();
            dataBean.setViewType(0);
            datas.add(dataBean);
        }

        // Runs after any placeholder is added, so the adapter redraws once with the final
        // contents.
        adapter.notifyDataSetChanged();
    }

    /**
     * Lets a host reload the list without a pull gesture by repeating the same two steps as
     * onRefresh.
     */
    public void refresh(){
        refreshHelper.refreshData();
        request();
    }
}
