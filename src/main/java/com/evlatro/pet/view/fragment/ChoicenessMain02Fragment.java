/*
 * Shows a two-column staggered feed of posts and handles likes on them. request builds a query for
 * either feed mode (region, viewer, petType, tab type) or search mode (keyword, viewer) and sends
 * it through ChoicenessPresenter. getChoicenessList turns the returned items into ChoicenessBean
 * cards and passes them to RefreshHelper, which shares the datas list with the adapter. Likes go
 * through ZanPresenter behind the isZan flag; each reply updates the clicked bean and is broadcast
 * as a DynamicMainEvent. A ChoicenessMainEvent either patches one card's like state or reloads the
 * list. createPresenter and initView must have run before any request.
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
import com.evlatro.pet.model.ChoicenessContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.evlatro.pet.model.entity.ChoicenessBean;
import com.evlatro.pet.model.entity.DynamicBean;
import com.evlatro.pet.model.event.ChoicenessMainEvent;
import com.evlatro.pet.model.event.DynamicMainEvent;
import com.evlatro.pet.presenter.ChoicenessPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.Choiceness02Adapter;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.view.BaseMVPFragment;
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

/**
 * 精选界面的fragment
 */
public class ChoicenessMain02Fragment extends BaseMVPFragment<MultiplePresenter> implements
        ChoicenessContract.IChoicenessView, Choiceness02Adapter.OnSelectTypeClickListener, ZanContract.IZanView {

    @BindView(R.id.rvMain)
    RecyclerView rvMain;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Holds the paging state (pageNo, pageSize, isRefresh) that request and getChoicenessList
     * read; it is created in initView, so it is null before the view exists.
     */
    private RefreshHelper refreshHelper;

    /**
     * The same list instance is given to the adapter and to refreshHelper, so it has to be changed
     * in place and never replaced.
     */
    private List<ChoicenessBean> datas = new ArrayList<>();

    private Choiceness02Adapter choicenessAdapter;

    private ChoicenessPresenter choicenessPresenter;

    private UserInfoBean userInfoBean;

    /**
     * Tab type sent as the type parameter in feed mode; starts at 2 and is changed by
     * onSelectTypeClick.
     */
    private int type = 2;

    /**
     * true sends petType 1 and false sends petType 2.
     */
    private boolean isWxr = true;

    private ZanPresenter zanPresenter;

    /**
     * The bean whose like or unlike is in flight; zan and unZan update this one when the reply
     * arrives.
     */
    private ChoicenessBean choicenessBean;

    /**
     * 是否第一次初始化
     */
    private boolean isInit = false;

    /**
     * 搜索字段
     */
    private String keyWord = "";
    /**
     * Read from the arguments; chooses between the feed query and the search query in request.
     */
    private boolean isSearch = false;

    /**
     * The only way to supply the arguments initView reads; with the bare constructor
     * getArguments() returns null and initView throws.
     */
    public static ChoicenessMain02Fragment newInstance(String keyWord, boolean isSearch) {
        Bundle args = new Bundle();
        args.putString("keyWord", keyWord);
        args.putBoolean("isSearch", isSearch);
        ChoicenessMain02Fragment fragment = new ChoicenessMain02Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ChoicenessMain02Fragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    /**
     * 防止多次点击赞和取消赞
     */
    private boolean isZan = true;

    /**
     * Builds the list, adapter and refresh callbacks, and sets isInit so updatePosition may
     * scroll.
     */
    @Override
    protected void initView(View rootView) {
        isInit = true;
        keyWord = getArguments().getString("keyWord");
        isSearch = getArguments().getBoolean("isSearch");
        MyStaggeredGridLayoutManager manager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvMain.setLayoutManager(manager);
        // setPadding takes pixels, so this 10-pixel side gap looks different on screens of
        // different density.
        rvMain.setPadding(10, 0, 10, 0);
        choicenessAdapter = new Choiceness02Adapter(datas);
        choicenessAdapter.setOnSelectTypeClickListener(this);
        rvMain.setAdapter(choicenessAdapter);

        // Feed pages hold 20 items. Search mode uses its own page size.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        // Stays registered until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Each gesture first calls refreshHelper and only then requests with the current tab type,
        // because request reads refreshHelper.pageNo.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshHelper.loadMoreData();
                request(type);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request(type);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // First load; it depends on refreshHelper from initView and choicenessPresenter from
        // createPresenter.
        request(type);
    }

    /**
     * Feed mode pages through refreshHelper and filters by region, pet type and tab type. Search
     * mode pages through refreshHelper with 100 items per page. Both modes send status 2.
     */
    private void request(int type) {
        Map<String, Object> map = new HashMap<>();
        if (!isSearch) {
            // City and province are sent only once setUserInfoBean has supplied a user; before
            // that the feed query has no region filter.
            if (userInfoBean != null) {
                map.put("cityId", userInfoBean.getCityId());
                map.put("provinceId", userInfoBean.getProvinceId());
            }
            // viewUserId is added only when UserInfoManager has user info, and its value comes
            // from LoginInfoManager.
            if (UserInfoManager.getInstance().getUserInfo() != null)
                map.put("viewUserId", LoginInfoManager.getInstance().getLoginInfo().getId());
            if (isWxr)
                map.put("petType", 1);
            else
                map.put("petType", 2);
            map.put("type", type);
            map.put("pageNo", refreshHelper.pageNo);
            map.put("pageSize", refreshHelper.pageSize);
        } else {
            // A null or empty keyword is left out of the search query.
            if (!TextUtils.isEmpty(keyWord))
                map.put("keyWord", keyWord);
            if (UserInfoManager.getInstance().getUserInfo() != null)
                map.put("viewUserId", LoginInfoManager.getInstance().getLoginInfo().getId());
            map.put("pageNo", refreshHelper.pageNo);
            map.put("pageSize", 100);
        }
        map.put("status", 2);
        choicenessPresenter.getChoicenessList(map);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Each child presenter is stored in its field as it is added, so request and the like
        // handlers can call it directly.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(choicenessPresenter = new ChoicenessPresenter());
        multiplePresenter.addPresenter(zanPresenter = new ZanPresenter());
        return multiplePresenter;
    }

    @Override
    public void onFail(String msg) {
        // Shared failure path for list and like requests: it closes the dialog and resets the like
        // guard, so a failed like does not block later taps.
        hideProgressDialog();
        isZan = true;
    }

    /**
     * 重新请求刷新数据
     *
     * @param userInfoBean
     */
    public void setUserInfoBean(UserInfoBean userInfoBean, boolean isWxr) {
        // The values are stored even before the view exists and are used by the next request.
        this.userInfoBean = userInfoBean;
        this.isWxr = isWxr;
        Log.e("xkff", "======精选刷新");
        // Before initView there is no helper, so nothing is requested here.
        if (refreshHelper != null) {
            refreshHelper.refreshData();
            request(type);
        }
    }

    @Override
    public void onSelectTypeClick(int type) {
        this.type = type;
        // The dialog opened here is closed by getChoicenessList or onFail.
        showProgressDialog();
        refreshHelper.refreshData();
        request(type);
    }

    @Override
    public void onZanClick(ChoicenessBean choicenessBean) {
        // Only one like or unlike request is sent at a time: taps are ignored until zan, unZan or
        // onFail sets the flag back.
        if (isZan) {
            isZan = false;
            // Remembered so the reply handler knows which card to update.
            this.choicenessBean = choicenessBean;
            Map<String, Object> map = new HashMap<>();
            map.put("sourceId", choicenessBean.getSourceId());
            map.put("sourceType", choicenessBean.getSourceType());
            zanPresenter.zan(map);
        }
    }

    @Override
    public void onUnZanClick(ChoicenessBean choicenessBean) {
        // Uses the same single-request guard as onZanClick.
        if (isZan) {
            isZan = false;
            this.choicenessBean = choicenessBean;
            Map<String, Object> map = new HashMap<>();
            map.put("sourceId", choicenessBean.getSourceId());
            map.put("sourceType", choicenessBean.getSourceType());
            zanPresenter.unZan(map);
        }
    }

    @Override
    public void getChoicenessList(ChoicenessBean.DataBean dataBean) {
        hideProgressDialog();
        // Each server item becomes one card; an item whose file list is null or empty is skipped,
        // so 20 items with 3 lacking files give 17 cards.
        List<ChoicenessBean> daList = new ArrayList<>();
        if (dataBean != null && dataBean.getList() != null) {
            DynamicBean.DataBean.ListBean bean;
            for (int i = 0; i < dataBean.getList().size(); i++) {
                bean = dataBean.getList().get(i);
                if (bean.getBaseFileStorageList() != null && bean.getBaseFileStorageList().size() > 0)
                    if (bean.getBaseFileStorageList().get(0).getFileType() == 1) { // 图片
                        daList.add(new ChoicenessBean(bean.getId(),
                                bean.getBaseFileStorageList().get(0).getImageUrl(),
                                bean.getContent(), bean.getUserName(),
                                bean.getUserAvatar(), bean.getLikeNum() + "",
                                ChoicenessBean.CHOICENESS_IMG,
                                bean.getLikeType(), bean.getSourceType(), bean.getSourceId(),
                                bean.getBaseFileStorageList()));

                    } else { //视频
                        String url = "";
                        // Video cards use the preview image as cover and fall back to the file's
                        // image URL when the preview is null or empty.
                        if (!TextUtils.isEmpty(bean.getBaseFileStorageList().get(0).getPreviewImageUrl())) {
                            url = bean.getBaseFileStorageList().get(0).getPreviewImageUrl();
                        } else {
                            url = bean.getBaseFileStorageList().get(0).getImageUrl();
                        }
                        daList.add(new ChoicenessBean(bean.getId(),
                                url,
                                bean.getContent(), bean.getUserName(),
                                bean.getUserAvatar(), bean.getLikeNum() + "",
                                ChoicenessBean.CHOICENESS_VIDEO,
                                bean.getLikeType(), bean.getSourceType(), bean.getSourceId(),
                                bean.getBaseFileStorageList()));

                    }
            }
        }

        // On refresh, the adapter is told the old rows are gone before refreshHelper takes the new
        // cards; otherwise the cards go to finishLoadMore.
        if (refreshHelper.isRefresh) {
            choicenessAdapter.notifyItemRangeRemoved(0, refreshHelper.getDatas().size());
            refreshHelper.finishRefresh(daList);
        } else {
            refreshHelper.finishLoadMore(daList);
        }
        // A null response is treated as the last page.
        refreshHelper.loadComplete(dataBean == null || dataBean.isIsLastPage());
        // Full redraw after either path has changed the list.
        choicenessAdapter.notifyDataSetChanged();
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Does nothing until initView has set isInit.
     */
    public void updatePosition() {
        if (isInit) {
            rvMain.smoothScrollToPosition(0);
        }
    }

    @Override
    public void zan(String msg) {
        isZan = true;
        if (choicenessBean != null) {
            // zan stores 2 in isStar, and unZan stores 1.
            choicenessBean.setIsStar(2);
            // starCount is a string, so it is parsed, incremented and written back: "5" becomes
            // "6"; a non-numeric count makes Integer.parseInt throw.
            int zan = Integer.parseInt(choicenessBean.getStarCount()) + 1;
            choicenessBean.setStarCount(zan + "");
            // Broadcasts the new count and state as a DynamicMainEvent for any subscriber holding
            // this item.
            EventBus.getDefault().post(new DynamicMainEvent(choicenessBean.getId(), choicenessBean.getStarCount() + "",
                    choicenessBean.getIsStar()));
        }
        choicenessAdapter.notifyDataSetChanged();
    }

    @Override
    public void unZan(String msg) {
        isZan = true;
        if (choicenessBean != null) {
            choicenessBean.setIsStar(1);
            // Mirror of zan: "6" becomes "5", and the value is not clamped at zero.
            int zan = Integer.parseInt(choicenessBean.getStarCount()) - 1;
            choicenessBean.setStarCount(zan + "");
            EventBus.getDefault().post(new DynamicMainEvent(choicenessBean.getId(), choicenessBean.getStarCount() + "",
                    choicenessBean.getIsStar()));
        }
        choicenessAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(ChoicenessMainEvent event) {
        // A non-refresh event patches only the first card whose id matches and then returns; if
        // none match, the list stays as it is.
        if (!event.isRefresh()) {
            for (int i = 0; i < datas.size(); i++) {
                if (event.getId().equals(datas.get(i).getId())) {
                    datas.get(i).setStarCount(event.getZanCount());
                    datas.get(i).setIsStar(event.getLikeType());
                    choicenessAdapter.notifyItemRangeRemoved(0, datas.size());
                    choicenessAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else {
            // A refresh event reloads the list with the current tab type.
            refreshHelper.refreshData();
            request(type);
        }
    }
}
