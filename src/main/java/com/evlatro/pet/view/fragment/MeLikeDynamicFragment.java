/*
 * Shows liked posts of list type 1 in a two-column staggered grid and lets the user like or unlike
 * each one. initView links the adapter and a RefreshHelper to the datas list, and initData sends
 * pull-to-refresh and load-more gestures to request(). getMeLikeList then takes each page from
 * MeLikePresenter, filters it and hands it to the helper. Like taps go through ZanPresenter: the
 * isZan flag blocks further taps until zan, unZan or onFail sets it back, and the tapped item is
 * kept in bean so the answer can update it.
 */
package com.evlatro.pet.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.MeLikeBean;
import com.evlatro.pet.model.MeLikeContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.presenter.MeLikePresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.MeDraftBoxActivity;
import com.evlatro.pet.view.activity.MeLikeActivity;
import com.evlatro.pet.view.activity.MePublishActivity;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.evlatro.pet.view.adapter.MeLikeDynamicAdapter;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * A MultiplePresenter lets one fragment drive both the list presenter and the like presenter, each
 * of which calls back through its own view interface.
 */
public class MeLikeDynamicFragment extends BaseMVPFragment<MultiplePresenter> implements MeLikeContract.IMeLikeView, ZanContract.IZanView {


    /**
     * Set by MeLikeDynamicFragment_ViewBinding from the inflated layout and set back to null when
     * it unbinds.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvMain)
    RecyclerView rvMain;

    private MeLikeDynamicAdapter adapter;

    /**
     * The adapter is built on this list and the RefreshHelper is handed it; the fragment never
     * adds to it directly.
     */
    private List<MeLikeBean.ListBean> datas = new ArrayList<>();

    private RefreshHelper refreshHelper;

    private MeLikePresenter meLikePresenter;
    /**
     * True while no like or unlike request is waiting; a tap sets it false and zan, unZan or
     * onFail set it back, so a double tap sends only one request.
     */
    private boolean isZan = true;//2次点击问题 标记
    private ZanPresenter zanPresenter;
    /**
     * Item from the last accepted like or unlike tap; the server's answer updates this object, and
     * the next tap can replace it only once isZan is true again.
     */
    private MeLikeBean.ListBean bean;

    public static MeLikeDynamicFragment newInstance() {
        Bundle args = new Bundle();
        MeLikeDynamicFragment fragment = new MeLikeDynamicFragment();
        // The argument bundle is empty, and nothing in this class reads it.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    @Override
    protected void initView(View view) {
        rvMain.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // setPadding takes raw pixels, so the 10 on each side does not scale with screen density.
        rvMain.setPadding(10, 0, 10, 0);
        adapter = new MeLikeDynamicAdapter(datas);
        rvMain.setAdapter(adapter);
        // The helper gets 20 and the refresh layout along with the same list the adapter shows,
        // and request() reads its pageNo and pageSize.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        adapter.setOnDynamicClickListener(new MeLikeDynamicAdapter.OnMeLikeDynamicListener() {
            @Override
            public void onMeLikeZanClick(MeLikeBean.ListBean bean) {
                // Taps that arrive while a request is still waiting are ignored, not queued.
                if (isZan) {
                    MeLikeDynamicFragment.this.bean = bean;
                    Map<String, Object> params = new HashMap<>();
                    params.put("sourceId", bean.getId());
                    // Uses the same number 1 that request() passes as the list type.
                    params.put("sourceType", 1);
                    zanPresenter.zan(params);
                    isZan = false;
                }
            }

            @Override
            public void onMeLikeUnZanClick(MeLikeBean.ListBean bean) {
                if (isZan) {
                    MeLikeDynamicFragment.this.bean = bean;
                    Map<String, Object> params = new HashMap<>();
                    params.put("sourceId", bean.getId());
                    params.put("sourceType", 1);
                    zanPresenter.unZan(params);
                    isZan = false;
                }
            }
        });
    }

    /**
     * Turns on pull-to-refresh and asks for the first page. Each gesture first puts the helper in
     * refresh or load-more mode, and getMeLikeList reads that mode back through isRefresh.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        refreshLayout.setEnableRefresh(true);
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

    /**
     * Asks for the page the helper currently points at, always with list type 1.
     */
    private void request() {
        meLikePresenter.getMeLikeList(refreshHelper.pageNo, refreshHelper.pageSize, 1);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        meLikePresenter = new MeLikePresenter();
        zanPresenter = new ZanPresenter();

        presenter.addPresenter(meLikePresenter);
        presenter.addPresenter(zanPresenter);

        return presenter;
    }

    /**
     * Any failure from either presenter makes like taps work again. Nothing else is reset, so a
     * failed page load leaves datas as it was.
     */
    @Override
    public void onFail(String msg) {//失败回调
        isZan = true;
    }

    @Override
    public void getMeLikeList(MeLikeBean bean) {
        if (bean == null) return;
        // The title uses the server's total before filtering. For example, a total of 12 gives
        // "动态·12" with pager 0.
        setTitle("动态", 0, bean.getTotal());
        if (bean != null && bean.getList() != null) {
            List<MeLikeBean.ListBean> list = new ArrayList<>();
            // For example, a page of 20 with 3 items of fileType 0 passes 17 items on to the
            // helper.
            for (int i = 0; i < bean.getList().size(); i++) {//剔除fileType为0的数据
                if (bean.getList().get(i).getFileType() != 0) {
                    list.add(bean.getList().get(i));
                }
            }
            // The mode chosen by the last gesture, or by the first request, decides whether this
            // page replaces the list or is added to it.
            if (refreshHelper.isRefresh) {
                refreshHelper.finishRefresh(list);
            } else {
                refreshHelper.finishLoadMore(list);
            }
            // The empty view depends on the server total, not on the filtered list, so a page with
            // a nonzero total still shows as loaded even if filtering removed every item.
            if (bean.getTotal() == 0) {
                loadService.showCallback(EmptyCallback.class);
            } else {
                loadService.showSuccess();
            }
            // The last-page flag is passed to the helper so it can tell whether more pages exist.
            refreshHelper.loadComplete(bean.isIsLastPage());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void zan(String msg) {
        isZan = true;
        if (bean != null) {
            bean.setIsStar(2);//点赞状态
            int likeNum = bean.getLikeNum() + 1;
            bean.setLikeNum(likeNum);
            EventBus.getDefault().post(new MeEvent(true));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void unZan(String msg) {
        isZan = true;
        if (bean != null) {
            bean.setIsStar(1);//取消状态
            int likeNum = bean.getLikeNum() - 1;
            bean.setLikeNum(likeNum);//取消赞后的总数
            EventBus.getDefault().post(new MeEvent(true));//通知刷新
        }
        adapter.notifyDataSetChanged();
        // Reloads from the first page, replacing the list.
        refreshHelper.refreshData();
        request();
    }

    /**
     * Sends "title·size" to the host activity if it is one of the four types checked; any other
     * host gets no title. For PersonalHomePageActivity, a pager above 2 is raised by one (3
     * becomes 4). This fragment passes 0, so the value is unchanged.
     */
    private void setTitle(String title, int pager, int size) {
        if (mContext instanceof MePublishActivity) {
            ((MePublishActivity) mContext).setTitle(title + "·" + size, pager);
        } else if (mContext instanceof PersonalHomePageActivity) {
            if (pager > 2) {
                ((PersonalHomePageActivity) mContext).setTvTitle(title + "·" + size, pager + 1);
            } else {
                ((PersonalHomePageActivity) mContext).setTvTitle(title + "·" + size, pager);
            }
        } else if (mContext instanceof MeDraftBoxActivity) {
            ((MeDraftBoxActivity) mContext).setTvTitle(title + "·" + size, pager);
        } else if (mContext instanceof MeLikeActivity) {
            ((MeLikeActivity) mContext).setTvTitle(title + "·" + size, pager);
        }
    }
}
