/*
 * Shows paged comments for the shop, storage and server ids given to newInstance, with
 * pull-to-refresh, load-more and a public refresh that the enclosing fragment calls. Requests go
 * through storeCommentsPresenter, and results come back through the view callbacks
 * getStoreCommentsList or onFail. initView must run before initData, because initData uses the
 * refresh layout and helper built there.
 */
package com.evlatro.store.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.adapter.StoreDetailsCommentsAdapter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.store.entity.StoreCommentBean;
import com.evlatro.store.model.StoreCommentsContract;
import com.evlatro.store.presenter.StoreCommentsPresenter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class StoreCommentFragment extends BaseMVPFragment<MultiplePresenter>
        implements StoreCommentsContract.IStoreCommentsView {

    private StoreDetailsCommentsAdapter adapter;
    private List<StoreCommentBean.DataBean> datas = new ArrayList<>();
    private RefreshHelper refreshHelper;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvComment;

    /**
     * Set only in createPresenter; request dereferences it, so createPresenter must have run
     * before the first request.
     */
    private StoreCommentsPresenter storeCommentsPresenter;
    private String shopId;
    private String storageId;
    private String serverId;

    public static StoreCommentFragment newInstance(String shopId, String storageId, String serverId) {
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        bundle.putString("storageId", storageId);
        bundle.putString("serverId", serverId);
        StoreCommentFragment fragment = new StoreCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_comment;
    }

    @Override
    protected void initView(View view) {
        // There is no null check, so the fragment must be created through newInstance so that its
        // arguments exist.
        shopId = getArguments().getString("shopId");
        storageId = getArguments().getString("storageId");
        serverId = getArguments().getString("serverId");

        rvComment = view.findViewById(R.id.rvComment);
        rvComment.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new StoreDetailsCommentsAdapter(datas);
        rvComment.setAdapter(adapter);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pages of 20 comments; the helper fills the same datas list the adapter draws.
        refreshHelper = new RefreshHelper<>(20, refreshLayout);
        refreshHelper.setDatas(datas);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The helper is updated before request reads its paging fields; the same order
                // holds in onRefresh and refresh.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });

        request();
    }

    private void request() {
        storeCommentsPresenter.getStoreCommentsList(refreshHelper.pageNo, refreshHelper.pageSize, shopId, storageId, serverId);
    }

    /**
     * A null bean leaves the list and paging state as they are and only ends the spinners.
     */
    @Override
    public void getStoreCommentsList(StoreCommentBean bean) {
        if (bean == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // isRefresh chooses the helper's finishRefresh or finishLoadMore, and loadComplete then
        // receives the bean's last-page flag.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(bean.getList());
        } else {
            refreshHelper.finishLoadMore(bean.getList());
        }
        refreshHelper.loadComplete(bean.getLastPage());
        // When nothing has been loaded, one placeholder with view type 0 is added so the adapter
        // has a row to draw. From then on it counts as an entry in datas.
        if (datas.size() == 0) {
            StoreCommentBean.DataBean dataBean = new StoreCommentBean.DataBean();
            dataBean.setViewType(0);
            datas.add(dataBean);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter<>(this);
        // The comments presenter is registered inside the multiple presenter that is bound to this
        // view, and request uses that same instance.
        storeCommentsPresenter = new StoreCommentsPresenter();
        multiplePresenter.addPresenter(storeCommentsPresenter);
        return multiplePresenter;
    }

    @Override
    public void onFail(String exceptionMessage) {
        // Both spinners are ended as failed because this callback does not say which mode was
        // active.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    /**
     * Public entry used by the enclosing fragment; it updates the helper and requests again, as a
     * pull-to-refresh does.
     */
    public void refresh() {
        refreshHelper.refreshData();
        request();
    }
}
