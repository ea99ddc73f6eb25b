/*
 * Shows a two-column staggered feed of posts and handles likes on them. The feed runs in one of
 * two modes: a regional feed filtered by a user's city and province and a pet type supplied by the
 * host, or a keyword search. request() builds the query map and passes it to the list presenter.
 * The reply arrives in getDynamicList, which turns each server item into a DynamicBean and hands
 * the page to RefreshHelper to replace or append. Like clicks are gated by one isZan flag and
 * remember the clicked bean until zan, unZan or onFail answers. EventBus events from elsewhere
 * either patch one item's like state or reload from the first page.
 */
package com.evlatro.pet.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.DyNamicContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.evlatro.pet.model.entity.DynamicBean;
import com.evlatro.pet.model.event.AreaEvent;
import com.evlatro.pet.model.event.DynamicMainEvent;
import com.evlatro.pet.presenter.DyNamicPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.DynamicAdapter;
import com.evlatro.pet.view.adapter.holder.DynamicVideoViewHolder;
import com.evlatro.pet.view.adapter.holder.DynamicViewHolder;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.loadsir.callback.LoadingCallback;
import com.cjj.commonlibrary.view.weigit.MyStaggeredGridLayoutManager;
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

public class DynamicMainFragment extends BaseMVPFragment<MultiplePresenter> implements DyNamicContract.IDyNamicView, ZanContract.IZanView, DynamicViewHolder.OnDynamicClickListener, DynamicVideoViewHolder.OnDynamicVideoClickListener {
    /**
     * Passed to both the adapter and RefreshHelper; onGetEvent also edits it directly before
     * notifying the adapter.
     */
    private List<DynamicBean> datas = new ArrayList<>();
    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private DynamicAdapter dynamicAdapter;
    private RefreshHelper refreshHelper;
    private UserInfoBean userInfoBean;
    private DyNamicPresenter dyNamicPresenter;
    private ZanPresenter zanPresenter;
    /**
     * Pet type filter set through setUserInfoBean; 0 means no petType parameter is sent.
     */
    private int isWxr = 0;
    /**
     * Set once initView has run, so rvMain is bound; updatePosition checks it before scrolling.
     */
    private boolean isInit = false;
    private String keyWord = "";
    private boolean isSearch = false;
    /**
     * True while no like request is pending. Each click handler clears it, and zan, unZan and
     * onFail set it again, so extra clicks are ignored until the server answers.
     */
    private boolean isZan = true;

    /**
     * The arguments are read in initView, so the fragment must be created here. With isSearch
     * true, request() sends the keyword and shows the loading callback.
     */
    public static DynamicMainFragment newInstance(String keyWord, boolean isSearch) {
        Bundle args = new Bundle();
        args.putString("keyWord", keyWord);
        args.putBoolean("isSearch", isSearch);
        DynamicMainFragment fragment = new DynamicMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    @Override
    protected void initView(View view) {
        isInit = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Two vertical columns with 10 px of horizontal padding on each side.
        rvMain.setLayoutManager(new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvMain.setPadding(10, 0, 10, 0);
        dynamicAdapter = new DynamicAdapter(datas, this, this);
        rvMain.setAdapter(dynamicAdapter);
        // Page size 20, the same size request() falls back to when refreshHelper is still null.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        keyWord = getArguments().getString("keyWord");
        isSearch = getArguments().getBoolean("isSearch");
        // The helper is updated before request() because request() reads refreshHelper.pageNo and
        // pageSize, and getDynamicList reads refreshHelper.isRefresh to decide between replacing
        // and appending.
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

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        request();
    }

    /**
     * In regional mode, city and province are sent only after setUserInfoBean has given a bean,
     * petType only when it is non-zero, and status is always 2. For example, with a bean, a
     * logged-in user and isWxr 1, the map holds cityId, provinceId, viewUserId, petType 1, status
     * 2, pageNo and pageSize. Search mode sends only a non-empty keyWord, viewUserId, status and
     * paging.
     */
    private void request() {
        Map<String, Object> map = new HashMap<>();
        if (!isSearch) {
            if (userInfoBean != null) {
                map.put("cityId", userInfoBean.getCityId());
                map.put("provinceId", userInfoBean.getProvinceId());
            }
            if (UserInfoManager.getInstance().getUserInfo() != null) {
                map.put("viewUserId", LoginInfoManager.getInstance().getLoginInfo().getId());
            }
            if (isWxr != 0) {
                map.put("petType", isWxr);
            }
            map.put("status", 2);
            // refreshHelper is null until initView runs, for example when the host calls
            // setUserInfoBean early. The query then asks for page 1 of size 20.
            if (refreshHelper != null) {
                map.put("pageNo", refreshHelper.pageNo);
                map.put("pageSize", refreshHelper.pageSize);
            } else {
                map.put("pageNo", 1);
                map.put("pageSize", 20);
            }
        } else {
            if (!TextUtils.isEmpty(keyWord)) {
                map.put("keyWord", keyWord);
            }
            if (UserInfoManager.getInstance().getUserInfo() != null) {
                map.put("viewUserId", LoginInfoManager.getInstance().getLoginInfo().getId());
            }
            map.put("status", 2);
            map.put("pageNo", refreshHelper.pageNo);
            map.put("pageSize", refreshHelper.pageSize);
            loadService.showCallback(LoadingCallback.class);
        }

        // Nothing is sent until createPresenter has created this presenter.
        if (dyNamicPresenter != null) {
            dyNamicPresenter.getDynamicList(map);
        }


    }

    @Override
    public void getDynamicList(DynamicBean.DataBean dataBean) {
        if (isSearch) {
            loadService.showSuccess();
        }
        List<DynamicBean> dynamicBeans = new ArrayList<>();
        // Only the first attached file is used. fileType 2 marks a video, imageUrl prefers
        // previewImageUrl over imageUrl, and imageSmallUrl is always the plain imageUrl. For
        // example, a first file with fileType 2, preview "p" and image "i" gives isVideo true,
        // imageUrl "p" and imageSmallUrl "i". Items without files get empty URLs and isVideo
        // false.
        if (dataBean != null && dataBean.getList() != null) {
            for (int i = 0; i < dataBean.getList().size(); i++) {
                DynamicBean.DataBean.ListBean listBean = dataBean.getList().get(i);
                String imageUrl = "";
                String imageSmallUrl = "";
                boolean isVideo = false;
                if (listBean.getBaseFileStorageList() != null && listBean.getBaseFileStorageList().size() > 0) {
                    isVideo = listBean.getBaseFileStorageList().get(0).getFileType() == 2;
                    imageUrl = !TextUtils.isEmpty(listBean.getBaseFileStorageList().get(0).getPreviewImageUrl()) ? listBean.getBaseFileStorageList().get(0).getPreviewImageUrl() : listBean.getBaseFileStorageList().get(0).getImageUrl();
                    imageSmallUrl = listBean.getBaseFileStorageList().get(0).getImageUrl();
                }
                DynamicBean dynamicBean = new DynamicBean(listBean.getId(), imageUrl, listBean.getContent(),
                        listBean.getUserName(), listBean.getUserAvatar(),
                        listBean.getLikeNum() + "", isVideo, listBean.getLikeType(), imageSmallUrl);
                dynamicBean.top = listBean.top;
                dynamicBeans.add(dynamicBean);
            }
        }
        // The removal is notified with the old size before finishRefresh replaces the list. A
        // refresh also posts REFRESH_FINISH.
        if (refreshHelper.isRefresh) {
            EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
            dynamicAdapter.notifyItemRangeRemoved(0, refreshHelper.getDatas().size());
            refreshHelper.finishRefresh(dynamicBeans);
        } else {
            refreshHelper.finishLoadMore(dynamicBeans);
        }
        // A null reply is treated as the last page, as is one whose isLastPage flag is set.
        refreshHelper.loadComplete(dataBean == null || dataBean.isIsLastPage());
        // An empty list after the merge shows the empty callback instead of the list.
        if (refreshHelper.getDatas() != null && refreshHelper.getDatas().size() != 0) {
            loadService.showSuccess();
            dynamicAdapter.notifyDataSetChanged();
        } else {
            loadService.showCallback(EmptyCallback.class);
        }
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both presenters are also kept in fields so that request() and the like handlers can call
        // them directly.
        MultiplePresenter presenter = new MultiplePresenter(this);
        dyNamicPresenter = new DyNamicPresenter();
        presenter.addPresenter(dyNamicPresenter);
        zanPresenter = new ZanPresenter();
        presenter.addPresenter(zanPresenter);
        return presenter;
    }


    @Override
    public void onFail(String msg) {
        // Clearing the flag here keeps a failed like request from blocking every later like click.
        isZan = true;
        hideProgressDialog();
        // A failed list request ends both spinners, the host's refresh and the search loading
        // state.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (refreshHelper.isRefresh) {
            EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
        }
        // Items already shown stay visible after a failure; only an empty list switches to the
        // empty callback.
        if (refreshHelper.getDatas().size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
    }

    /**
     * Called by the host to change the region and pet type. It resets paging to a refresh when the
     * helper exists, then loads again.
     */
    public void setUserInfoBean(UserInfoBean userInfoBean, int isWxr) {
        this.userInfoBean = userInfoBean;
        this.isWxr = isWxr;
        Log.e("xkff", "======动态刷新");
        if (refreshHelper != null) {
            refreshHelper.refreshData();
        }
        request();
    }

    /**
     * Marks the remembered item as liked (isStar 2) and adds one to its count, which is stored as
     * a string and parsed, so "5" becomes "6". It then posts MeEvent(true).
     */
    @Override
    public void zan(String result) {
        isZan = true;
        if (dynamicBean != null) {
            dynamicBean.setIsStar(2);
            int starCount = Integer.parseInt(dynamicBean.getStarCount());
            starCount += 1;
            dynamicBean.setStarCount(starCount + "");
            EventBus.getDefault().post(new MeEvent(true));
        }
        dynamicAdapter.notifyDataSetChanged();
    }

    /**
     * The reverse of zan: isStar becomes 1 and the parsed count drops by one, so "6" becomes "5".
     */
    @Override
    public void unZan(String result) {
        isZan = true;
        if (dynamicBean != null) {
            dynamicBean.setIsStar(1);
            int starCount = Integer.parseInt(dynamicBean.getStarCount());
            starCount -= 1;
            dynamicBean.setStarCount(starCount + "");
            EventBus.getDefault().post(new MeEvent(true));
        }
        dynamicAdapter.notifyDataSetChanged();
    }

    /**
     * The item whose like or unlike request is in flight. Each click handler sets it, and zan and
     * unZan read it.
     */
    private DynamicBean dynamicBean;

    /**
     * The video and image handlers send the same request: the item id as sourceId with sourceType
     * 1. They only differ in which holder calls them.
     */
    @Override
    public void onVideoZanClick(DynamicBean bean) {
        if (isZan) {
            isZan = false;
            this.dynamicBean = bean;
            Map<String, Object> map = new HashMap<>();
            map.put("sourceId", bean.getId());
            map.put("sourceType", 1);
            zanPresenter.zan(map);
        }
    }

    @Override
    public void onVideoUnZanClick(DynamicBean bean) {
        if (isZan) {
            isZan = false;
            this.dynamicBean = bean;
            Map<String, Object> map = new HashMap<>();
            map.put("sourceId", bean.getId());
            map.put("sourceType", 1);
            zanPresenter.unZan(map);
        }
    }

    @Override
    public void onZanClick(DynamicBean bean) {
        if (isZan) {
            isZan = false;
            this.dynamicBean = bean;
            Map<String, Object> map = new HashMap<>();
            map.put("sourceId", bean.getId());
            map.put("sourceType", 1);
            zanPresenter.zan(map);
        }
    }

    @Override
    public void onUnZanClick(DynamicBean bean) {
        if (isZan) {
            isZan = false;
            this.dynamicBean = bean;
            Map<String, Object> map = new HashMap<>();
            map.put("sourceId", bean.getId());
            map.put("sourceType", 1);
            zanPresenter.unZan(map);
        }
    }


    public boolean isInit() {
        return isInit;
    }

    /**
     * Scrolls to the top only when the views are bound; otherwise it does nothing.
     */
    public void updatePosition() {
        if (isInit) {
            rvMain.smoothScrollToPosition(0);
        }
    }

    /**
     * Runs on the main thread. A non-refresh event updates the like count and state of the first
     * item with a matching id, then redraws. A refresh event reloads from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(DynamicMainEvent event) {
        if (!event.isRefresh()) {
            for (int i = 0; i < datas.size(); i++) {
                if (event.getId().equals(datas.get(i).getId())) {
                    datas.get(i).setStarCount(event.getZanCount());
                    datas.get(i).setIsStar(event.getLikeType());
                    dynamicAdapter.notifyItemRangeRemoved(0, datas.size());
                    dynamicAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            refreshHelper.refreshData();
            request();
        }
    }

    /**
     * Pairs with the registration in initView; that registration is guarded by isRegistered, so
     * running initView again does not register twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
