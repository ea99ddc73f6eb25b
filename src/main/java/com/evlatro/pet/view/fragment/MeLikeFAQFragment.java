/*
 * Shows liked question-and-answer items of list type 2 in a vertical list and lets the user like
 * or unlike each one. Paging, filtering and the isZan double-tap guard work as in the dynamic
 * list: gestures set the RefreshHelper's mode, request() loads the page, and getMeLikeList filters
 * it and hands it to the helper. Answers from ZanPresenter update the item kept in bean. Unlike
 * the dynamic list, zan posts no event.
 */
package com.evlatro.pet.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.evlatro.pet.view.adapter.MeLikeFAQAdapter;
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

/**
 * The base class is typed on MeLikePresenter, yet both presenters are still registered with a
 * MultiplePresenter built on this fragment.
 */
public class MeLikeFAQFragment extends BaseMVPFragment<MeLikePresenter> implements MeLikeContract.IMeLikeView, ZanContract.IZanView {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvMain)
    RecyclerView rvMain;

    /**
     * The adapter accepts a MeLikeDynamicAdapter.OnMeLikeDynamicListener, so both fragments use
     * the same click callback type.
     */
    private MeLikeFAQAdapter adapter;

    private List<MeLikeBean.ListBean> datas = new ArrayList<>();

    private RefreshHelper refreshHelper;
    private MeLikeBean.ListBean bean;

    private MeLikePresenter meLikePresenter;
    /**
     * Set false when a like or unlike request is sent and back to true in zan, unZan or onFail, so
     * a tap made before the answer arrives is ignored.
     */
    private boolean isZan=true;//2次点击问题 标记
    private ZanPresenter zanPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    public static MeLikeFAQFragment newInstance() {
        Bundle args = new Bundle();
        MeLikeFAQFragment fragment = new MeLikeFAQFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // A single-column linear layout, unlike the staggered grid in the dynamic list.
        rvMain.setLayoutManager(new LinearLayoutManager(mContext));
        rvMain.setPadding(10, 0, 10, 0);
        adapter = new MeLikeFAQAdapter(datas);
        rvMain.setAdapter(adapter);
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        adapter.setOnDynamicClickListener(new MeLikeDynamicAdapter.OnMeLikeDynamicListener() {
            @Override
            public void onMeLikeZanClick(MeLikeBean.ListBean bean) {
                if (isZan) {
                    MeLikeFAQFragment.this.bean = bean;
                    Map<String, Object> params = new HashMap<>();
                    params.put("sourceId", bean.getId());
                    // Uses the same number 2 that request() passes as the list type.
                    params.put("sourceType", 2);
                    zanPresenter.zan(params);
                    isZan = false;
                }
            }

            @Override
            public void onMeLikeUnZanClick(MeLikeBean.ListBean bean) {
                if (isZan) {
                    MeLikeFAQFragment.this.bean = bean;
                    Map<String, Object> params = new HashMap<>();
                    params.put("sourceId", bean.getId());
                    params.put("sourceType", 2);
                    zanPresenter.unZan(params);
                    isZan = false;
                }
            }
        });
    }

    /**
     * Turns on pull-to-refresh, connects both gestures to request(), and loads the first page at
     * once.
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

    private void request() {
        // Asks for the helper's current page, always with list type 2.
        meLikePresenter.getMeLikeList(refreshHelper.pageNo, refreshHelper.pageSize, 2);
    }

    @Override
    public void getMeLikeList(MeLikeBean bean) {
        if (bean == null) return;
        // pager 1 is passed through unchanged by every branch of setTitle. The title shows the
        // unfiltered total, such as "问答·5".
        setTitle("问答", 1, bean.getTotal());
        if (bean != null && bean.getList() != null) {
            List<MeLikeBean.ListBean> list = new ArrayList<>();
            // Items with fileType 0 are dropped before the page reaches the helper, so the list
            // can show fewer items than the total in the title.
            for (int i = 0; i < bean.getList().size(); i++) {//剔除fileType为0的数据
                if (bean.getList().get(i).getFileType() != 0) {
                    list.add(bean.getList().get(i));
                }
            }
            // In refresh mode the filtered page replaces the list; otherwise it is added after
            // what is already shown.
            if (refreshHelper.isRefresh) {
                refreshHelper.finishRefresh(list);
            } else {
                refreshHelper.finishLoadMore(list);
            }
            // A total of 0 shows the empty view; any other total shows the content, even if
            // filtering left nothing.
            if (bean.getTotal() == 0) {
                loadService.showCallback(EmptyCallback.class);
            } else {
                loadService.showSuccess();
            }
            refreshHelper.loadComplete(bean.isIsLastPage());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Registers both presenters with a MultiplePresenter tied to this fragment, but returns only
     * meLikePresenter as the fragment's presenter; zanPresenter is reached through its field.
     */
    @Override
    protected MeLikePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        meLikePresenter = new MeLikePresenter();
        zanPresenter = new ZanPresenter();

        presenter.addPresenter(meLikePresenter);
        presenter.addPresenter(zanPresenter);

        return meLikePresenter;
    }

    @Override
    public void onFail(String msg) {//失败回调
        isZan = true;
    }

    @Override
    public void zan(String msg) {
        isZan = true;
        if (bean != null) {
            bean.setIsStar(2);//点赞状态
            int likeNum = bean.getLikeNum() + 1;
            bean.setLikeNum(likeNum);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void unZan(String msg) {
        isZan = true;
        if (bean != null) {
            bean.setIsStar(1);//取消状态
            int likeNum = bean.getLikeNum() - 1;
            bean.setLikeNum(likeNum);
        }
        adapter.notifyDataSetChanged();
        // Reloads from the first page in refresh mode.
        refreshHelper.refreshData();
        request();
    }
    /**
     * Builds "title·size" for whichever of the four host activity types contains the fragment.
     * Under PersonalHomePageActivity only a pager above 2 is shifted up by one.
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
