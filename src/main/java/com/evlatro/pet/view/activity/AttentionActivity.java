/*
 * Shows the user's follow list in pages of 20, with pull-to-refresh and load-more, and lets each
 * row be followed or unfollowed. createPresenter wraps an AttentionPresenter for the list and a
 * FollowPresenter for the follow actions in a MultiplePresenter, and keeps both in fields.
 * RefreshHelper shares the datas list with the adapter and holds the page number and the refresh
 * flag; getFollowList hands each page to it before the adapter redraws. A follow click records the
 * row, and the follow or unFollow callback updates that row's flag and posts events so other
 * screens refresh.
 */
package com.evlatro.pet.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.AttentionContract;
import com.evlatro.pet.model.FollowContract;
import com.evlatro.pet.model.entity.AttentionBean;
import com.evlatro.pet.model.event.AttentionMainEvent;
import com.evlatro.pet.presenter.AttentionPresenter;
import com.evlatro.pet.presenter.FollowPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.AttentionAdapter;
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
 * File description:关注
 */
public class AttentionActivity extends BaseMVPActivity<MultiplePresenter> implements AttentionContract.IAttentionView,
        FollowContract.IFollowView, AttentionAdapter.OnAttentionClickListener {


    @BindView(R.id.rvAttention)
    RecyclerView rvAttention;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private AttentionAdapter attentionAdapter;
    private RefreshHelper refreshHelper;

    private List<AttentionBean.ListBean> datas = new ArrayList<>();
    private AttentionPresenter attentionPresenter;
    private FollowPresenter followPresenter;
    /**
     * Row of the most recent follow or unfollow click; the callbacks update whichever row this
     * holds when the response arrives.
     */
    private int position;


    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());

        ActionBar.setTitle(this, "我的关注");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> finish());

        rvAttention.setLayoutManager(new LinearLayoutManager(this));

        // Its page size of 20 matches the size passed in request, so both must change together.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        // The helper and the adapter are given the same list instance, so rows the helper adds
        // appear after notifyDataSetChanged.
        refreshHelper.setDatas(datas);

        attentionAdapter = new AttentionAdapter(datas);
        attentionAdapter.setOnAttentionClickListener(this);
        rvAttention.setAdapter(attentionAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The helper advances its page before request reads pageNo from it.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // This resets the helper to a fresh refresh before the request goes out.
                refreshHelper.refreshData();
                request();
            }
        });

        request();
    }

    private void request() {
        // The page comes from the helper's state, with a fixed size of 20.
        attentionPresenter.getFollowList(refreshHelper.pageNo, 20);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attention;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(followPresenter = new FollowPresenter());
        multiplePresenter.addPresenter(attentionPresenter = new AttentionPresenter());
        return multiplePresenter;
    }

    @Override
    public void follow(String s) {
        // follow sets the flag to 1 and unFollow sets it to 2; the whole list is then redrawn.
        datas.get(position).setIsFollow(1);
        attentionAdapter.notifyDataSetChanged();
        // Both events are posted so their subscribers can refresh the counts and lists they show.
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
        EventBus.getDefault().post(new AttentionMainEvent("", 2, true));
    }

    @Override
    public void unFollow(String s) {
        datas.get(position).setIsFollow(2);
        attentionAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
        EventBus.getDefault().post(new AttentionMainEvent("", 2, true));
    }

    @Override
    public void getFollowList(AttentionBean attentionBean) {
        // A refresh response goes to finishRefresh and any other page goes to finishLoadMore,
        // based on the helper's refresh flag.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(attentionBean.getList());
        } else {
            refreshHelper.finishLoadMore(attentionBean.getList());
        }

        // The response's last-page flag is passed to the helper once the data is in place, and
        // only then is the adapter redrawn.
        refreshHelper.loadComplete(attentionBean.isIsLastPage());
        attentionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(String error) {
        ToastUtils.showToast(error);
        // Ends whichever animation is running as a failure; a failed follow request, with neither
        // running, only shows the toast.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore(false);
        } else if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void onFollowClick(int position) {
        this.position = position;
        followPresenter.follow(datas.get(position).getFollowUserId());
    }

    @Override
    public void onUnFollowClick(int position) {
        this.position = position;
        followPresenter.unFollow(datas.get(position).getFollowUserId());

    }
}
