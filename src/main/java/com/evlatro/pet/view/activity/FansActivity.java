/*
 * Shows a paged list of the user's followers and lets the user follow each one back or unfollow
 * them. initView wires the RecyclerView, the adapter and a RefreshHelper to the same datas list,
 * then request asks FansPresenter for the page number held by the helper. getFansList hands each
 * returned page back to the helper and redraws. A follow or unfollow tap stores the row index in
 * position and calls FollowPresenter. The matching callback uses that stored index to update the
 * row's mutual flag and posts EventBus events so subscribers elsewhere can react.
 */
package com.evlatro.pet.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.FansContract;
import com.evlatro.pet.model.FollowContract;
import com.evlatro.pet.model.entity.FansBean;
import com.evlatro.pet.model.event.AttentionMainEvent;
import com.evlatro.pet.presenter.FansPresenter;
import com.evlatro.pet.presenter.FollowPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.FansAdapter;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 粉丝页面
 */
public class FansActivity extends BaseMVPActivity<MultiplePresenter>
        implements FansContract.IFansView, FollowContract.IFollowView, FansAdapter.OnFansClickListener {

    /**
     * Bound fields are package-visible rather than private because FansActivity_ViewBinding
     * assigns them directly.
     */
    @BindView(R.id.rvFans)
    RecyclerView rvFans;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter and refreshHelper share this one list, so pages the helper adds become visible
     * after notifyDataSetChanged.
     */
    private List<FansBean.ListBean> datas = new ArrayList<>();
    private FansAdapter fansAdapter;

    private RefreshHelper refreshHelper;

    private FansPresenter fansPresenter;
    private FollowPresenter followPresenter;

    /**
     * Index of the last row whose follow or unfollow button was tapped; the follow and unFollow
     * callbacks get only a user id, so they read the row from here.
     */
    private int position;

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "粉丝");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, v -> finish());
        rvFans.setLayoutManager(new LinearLayoutManager(this));
        fansAdapter = new FansAdapter(datas);
        fansAdapter.setOnFansClickListener(this);
        rvFans.setAdapter(fansAdapter);

        // The helper's page size of 20 must stay equal to the 20 passed in request, or paging and
        // the requested page size will disagree.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Both handlers update the helper's paging state before calling request, so
                // request reads the new pageNo.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });
        // The first page is loaded as soon as the view is set up, without waiting for a pull
        // gesture.
        request();
    }

    private void request() {
        // Needs fansPresenter to exist already, which createPresenter provides.
        fansPresenter.getFansList(refreshHelper.pageNo, 20);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both child presenters are kept in fields so request and the click handlers can call each
        // one directly.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        fansPresenter = new FansPresenter();
        multiplePresenter.addPresenter(fansPresenter);
        followPresenter = new FollowPresenter();
        multiplePresenter.addPresenter(followPresenter);
        return multiplePresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans;
    }


    @Override
    public void follow(String followUserId) {
        // A successful follow sets the row's mutual flag to 1, and a successful unfollow sets it
        // to 2; the whole list is then redrawn.
        datas.get(position).setMutualFlag(1);
        fansAdapter.notifyDataSetChanged();
        // Both events are posted with a true flag so other subscribers can refresh after the
        // follow state changes.
        EventBus.getDefault().post(new MeEvent("","",0,"",true));
        EventBus.getDefault().post( new AttentionMainEvent("", 2,true));
    }

    @Override
    public void unFollow(String followUserId) {
        datas.get(position).setMutualFlag(2);
        fansAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new MeEvent("","",0,"",true));
        EventBus.getDefault().post( new AttentionMainEvent("", 2,true));
    }

    @Override
    public void getFansList(FansBean data) {
        // Chooses the completion path from the helper's isRefresh flag, which refreshData or
        // loadMoreData set before the request went out.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(data.getList());
        } else {
            refreshHelper.finishLoadMore(data.getList());
        }
        // The server's last-page flag goes to the helper so it can decide whether more pages can
        // be loaded.
        refreshHelper.loadComplete(data.isIsLastPage());
        fansAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onFollowClick(int position) {
        // The index is saved before the request because the response callback cannot tell which
        // row it belongs to.
        this.position = position;
        followPresenter.follow(datas.get(position).getFollowerUserId());
    }

    @Override
    public void onUnFollowClick(int position) {
        this.position = position;
        followPresenter.unFollow(datas.get(position).getFollowerUserId());
    }
}
