/*
 * Lists the goods of one activity, using goodsActivityId and status from the launching intent, in
 * pages of 20 with pull-to-refresh and load-more. Each gesture first sets RefreshHelper's mode,
 * then request sends the helper's pageNo to FreeUserPresenter. getFreeUseList feeds the reply back
 * through the helper, which fills the shared datas list the adapter displays. A REFRESH
 * FreeUseEvent from EventBus reloads page 1, and tapping an item opens FreeUserDetailsActivity.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.FreeUseContract;
import com.evlatro.pet.model.entity.ActionGoodsBean;
import com.evlatro.pet.model.entity.FreeUseBean;
import com.evlatro.pet.model.entity.FreeUseUserBean;
import com.evlatro.pet.model.entity.FreeUserDetailsBean;
import com.evlatro.pet.model.event.FreeUseEvent;
import com.evlatro.pet.presenter.FreeUserPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.ActionGoodsAdapter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActionGoodsListActivity extends BaseMVPActivity<MultiplePresenter> implements FreeUseContract.IFreeUseView {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvGoods)
    RecyclerView rvGoods;
    /**
     * Shared by the adapter and refreshHelper, which changes it in place; replacing the reference
     * would disconnect them.
     */
    private List<ActionGoodsBean.ListBean> datas = new ArrayList<>();
    private String goodsActivityId;
    private ActionGoodsAdapter actionGoodsAdapter;
    private FreeUserPresenter freeUserPresenter;
    /**
     * Created with page size 20, the same number request sends as pageSize.
     */
    private RefreshHelper refreshHelper;
    private int status;

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "活动商品");
        ActionBar.setBackIcon(this, view -> finish());

        EventBus.getDefault().register(this);
        goodsActivityId = getIntent().getStringExtra("goodsActivityId");
        // Defaults to 1 when the intent carries no status.
        status=getIntent().getIntExtra("status",1);
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        actionGoodsAdapter = new ActionGoodsAdapter(datas,status);
        rvGoods.setAdapter(actionGoodsAdapter);
        refreshHelper = new RefreshHelper(20, refreshLayout);
        // Must come before autoRefresh, since the helper's finish methods throw on a null list.
        refreshHelper.setDatas(datas);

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

        actionGoodsAdapter.setItemListener(new ItemListener<ActionGoodsBean.ListBean>() {
            @Override
            public void onItemClick(View parentView, ActionGoodsBean.ListBean bean, int position) {
                Intent intent = new Intent(ActionGoodsListActivity.this, FreeUserDetailsActivity.class);
                intent.putExtra("title",bean.getName());
                intent.putExtra("id",bean.getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View parentView, ActionGoodsBean.ListBean bean, int position) {
                return false;
            }
        });
        // Triggers onRefresh, so the first page loads through the same path as a manual pull.
        refreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avtion_goods_list;
    }

    private void request() {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsActivityId", goodsActivityId);
        // pageNo is 1 after refreshData and advances as pages arrive, so a load-more asks for the
        // next unseen page.
        map.put("pageNo", refreshHelper.pageNo);
        map.put("pageSize", 20);
        freeUserPresenter.getFreeUseList(map);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(freeUserPresenter = new FreeUserPresenter());
        return multiplePresenter;
    }

    @Override
    public void getFreeUseList(ActionGoodsBean actionGoodsBean) {

        // isRefresh was set by whichever gesture or event started the request and chooses between
        // replacing and appending.
        if (refreshHelper.isRefresh)
            refreshHelper.finishRefresh(actionGoodsBean.getList());
        else
            refreshHelper.finishLoadMore(actionGoodsBean.getList());
        // Sets or clears the no-more-data state from isIsLastPage, e.g. a refresh that returns the
        // last page disables further load-more.
        refreshHelper.loadComplete(actionGoodsBean.isIsLastPage());
        // The helper changed only the list, so the adapter is notified here.
        actionGoodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void applyFreeUse(String data) {

    }

    @Override
    public void getFreeUseActivity(FreeUseBean data) {

    }

    @Override
    public void getFreeUseDetails(FreeUserDetailsBean data) {

    }

    @Override
    public void getFreeUseUserList(FreeUseUserBean userBean) {

    }

    @Override
    public void onFail(String msg) {

        // On any failure the refresh spinner is closed and the list is marked as having no more
        // data.
        refreshLayout.finishRefreshWithNoMoreData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(FreeUseEvent event) {

        // Only REFRESH events reload, restarting at page 1 without the pull animation.
        if (event.getType() == FreeUseEvent.REFRESH) {
            refreshHelper.refreshData();
            request();
        }
    }
}
