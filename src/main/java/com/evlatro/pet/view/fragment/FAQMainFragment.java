/*
 * Shows a paged list of FAQ posts with pull-to-refresh and load-more. It runs either as a feed
 * filtered by the region in userInfoBean and by isWxr, or as a keyword search, as chosen by the
 * newInstance arguments. Requests go out through FAQPresenter and come back in queryAqList, which
 * tags each post with a view type and hands the page to RefreshHelper; the helper shares the datas
 * list with FAQAdapter. Like and unlike clicks go through ZanPresenter one at a time, gated by
 * isZan. FaqMainEvent messages from EventBus patch counts or force a reload.
 */
package com.evlatro.pet.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.FAQContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.evlatro.pet.model.entity.FAQBean;
import com.evlatro.pet.model.event.AreaEvent;
import com.evlatro.pet.model.event.FaqMainEvent;
import com.evlatro.pet.presenter.FAQPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.FAQAdapter;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.weigit.MyLinearLayoutManager;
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

public class FAQMainFragment extends BaseMVPFragment<MultiplePresenter> implements ZanContract.IZanView, FAQContract.IFAQView, FAQAdapter.OnFAQZanClickListener {

    @BindView(R.id.rvMain)
    RecyclerView rvMain;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private FAQAdapter faqAdapter;

    /**
     * Backing list shared by FAQAdapter and RefreshHelper; it is never reassigned, so both always
     * see the same items.
     */
    private List<FAQBean.ListBean> datas = new ArrayList<>();

    private RefreshHelper refreshHelper;

    private FAQPresenter faqPresenter;

    /**
     * Pet type filter: 0 sends no petType parameter, and any other value is sent as petType.
     */
    private int isWxr = 0;

    private UserInfoBean userInfoBean;

    /**
     * Set in initView; updatePosition checks it because rvMain is bound only once the view exists.
     */
    private boolean isInit = false;

    private ZanPresenter zanPresenter;
    /**
     * Item targeted by the pending like or unlike request; zan and unZan read it back to update
     * its count.
     */
    private FAQBean.ListBean listBean;

    private String keyWord = "";
    private boolean isSearch = false;

    /**
     * initView reads both arguments back, so the fragment depends on being built here; a plain
     * constructor leaves getArguments() null.
     */
    public static FAQMainFragment newInstance(String keyWord, boolean isSearch) {
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);
        bundle.putBoolean("isSearch", isSearch);
        FAQMainFragment fragment = new FAQMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        isInit = true;
        keyWord = getArguments().getString("keyWord");
        isSearch = getArguments().getBoolean("isSearch");
        rvMain.setLayoutManager(new MyLinearLayoutManager(mContext));
        faqAdapter = new FAQAdapter(datas);
        faqAdapter.setOnFAQZanClickListener(this);
        rvMain.setAdapter(faqAdapter);
        // Pages of 20; the pageNo and pageSize that the request builders read come from this
        // helper.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        // The guard avoids registering twice if the view is created again for the same instance;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Runs before loadMoreData so the request reads the helper's pageNo after the
                // helper has moved it on.
                refreshHelper.loadMoreData();
                loadMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                // Reloads with the last stored region and pet type.
                setUserInfoBean(userInfoBean, isWxr);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // First load: userInfoBean is still null and isWxr is 0 unless setUserInfoBean ran
        // earlier, so the feed request carries no region or petType.
        setUserInfoBean(userInfoBean, isWxr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    /**
     * Stores the filter and fetches again from the helper's refresh state. It is public so the
     * host can change region or pet type. The null check covers calls made before initView has
     * built the helper.
     */
    public void setUserInfoBean(UserInfoBean userInfoBean, int isWxr) {
        if (refreshHelper != null) {
            refreshHelper.refreshData();
        }
        this.userInfoBean = userInfoBean;
        this.isWxr = isWxr;
        Map<String, Object> params = new HashMap<>();
        // Feed mode. Example: with userInfoBean set, isWxr 3 and a logged-in user, the request
        // sends cityId, provinceId, viewUserId, petType 3, status 2 and the helper's pageNo and
        // pageSize.
        if (!isSearch) {
            if (userInfoBean != null) {
                params.put("cityId", userInfoBean.getCityId());
                params.put("provinceId", userInfoBean.getProvinceId());
            }
            if (UserInfoManager.getInstance().getUserInfo() != null) {
                params.put("viewUserId", LoginInfoManager.getInstance().getLoginInfo().getId());
            }
            if (isWxr != 0) {
                params.put("petType", isWxr);
            }
            params.put("status", 2);
            params.put("pageNo", refreshHelper.pageNo);
            params.put("pageSize", refreshHelper.pageSize);
        } else {
            if (!TextUtils.isEmpty(keyWord)) {
                params.put("keyWord", keyWord);
            }
            if (UserInfoManager.getInstance().getUserInfo() != null) {
                params.put("viewUserId", LoginInfoManager.getInstance().getLoginInfo().getId());
            }
            params.put("status", 2);
            params.put("pageNo", 1);
            params.put("pageSize", 100);
        }
        faqPresenter.queryAqList(params);
    }


    /**
     * Builds the same parameters as setUserInfoBean but does not reset the helper, so the feed
     * request uses the page the helper holds after loadMoreData(); search mode asks for page 1
     * again.
     */
    private void loadMoreData() {
        Map<String, Object> params = new HashMap<>();
        if (!isSearch) {
            if (userInfoBean != null) {
                params.put("cityId", userInfoBean.getCityId());
                params.put("provinceId", userInfoBean.getProvinceId());
            }
            if (UserInfoManager.getInstance().getUserInfo() != null) {
                params.put("viewUserId", LoginInfoManager.getInstance().getLoginInfo().getId());
            }
            if (isWxr != 0) {
                params.put("petType", isWxr);
            }
            params.put("status", 2);
            params.put("pageNo", refreshHelper.pageNo);
            params.put("pageSize", refreshHelper.pageSize);
        } else {
            if (!TextUtils.isEmpty(keyWord)) {
                params.put("keyWord", keyWord);
            }
            if (UserInfoManager.getInstance().getUserInfo() != null) {
                params.put("viewUserId", LoginInfoManager.getInstance().getLoginInfo().getId());
            }
            params.put("status", 2);
            params.put("pageNo", 1);
            params.put("pageSize", 100);
        }
        faqPresenter.queryAqList(params);
    }

    @Override
    public void queryAqList(FAQBean faqBean) {
        // A null reply or list only stops the pending refresh or load-more spinner and leaves
        // datas unchanged.
        if (faqBean != null && faqBean.getList() != null) {
            List<FAQBean.ListBean> list = new ArrayList<>();
            for (int i = 0; i < faqBean.getList().size(); i++) {
                FAQBean.ListBean listBean = faqBean.getList().get(i);

                // Every post is kept; only its view type differs. One file with fileType 2 gives
                // FAQ_VIDEO, and one file of any other type gives FAQ_SINGLE_IMG. Three files give
                // FAQ_MULTIPLE_IMG with three image URLs, and no files also give FAQ_SINGLE_IMG.
                if (listBean.getBaseFileStorageList() != null && listBean.getBaseFileStorageList().size() != 0) {
                    if (listBean.getBaseFileStorageList().size() == 1) {
                        if (listBean.getBaseFileStorageList().get(0).getFileType() == 2) {
                            listBean.setViewType(FAQBean.FAQ_VIDEO);
                            list.add(listBean);
                        } else {
                            listBean.setViewType(FAQBean.FAQ_SINGLE_IMG);
                            list.add(listBean);
                        }
                    } else {
                        List<String> imgUrls = new ArrayList<>();
                        for (int j = 0; j < listBean.getBaseFileStorageList().size(); j++) {
                            imgUrls.add(listBean.getBaseFileStorageList().get(j).getImageUrl());
                        }
                        listBean.setImgs(imgUrls);
                        listBean.setViewType(FAQBean.FAQ_MULTIPLE_IMG);
                        list.add(listBean);
                    }
                } else {
                    listBean.setViewType(FAQBean.FAQ_SINGLE_IMG);
                    list.add(listBean);
                }
            }
            // On a refresh, AreaEvent REFRESH_FINISH tells other subscribers that the reload has
            // ended before the helper replaces the list.
            if (refreshHelper.isRefresh) {
                EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
                refreshHelper.finishRefresh(list);
            } else {
                refreshHelper.finishLoadMore(list);
            }
            // Search results are always reported as the last page, whatever the server's
            // isLastPage flag says.
            refreshHelper.loadComplete(isSearch || faqBean.isIsLastPage());

            faqAdapter.notifyDataSetChanged();
        } else {
            // The refresh path also posts REFRESH_FINISH, so listeners hear of a finished refresh
            // even when the reply is empty.
            if (!refreshHelper.isRefresh) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishRefresh();
                EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
            }
        }

    }

    @Override
    protected MultiplePresenter createPresenter() {
        // faqPresenter and zanPresenter are kept as fields so that requests can be sent to each
        // one directly.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        faqPresenter = new FAQPresenter();
        multiplePresenter.addPresenter(faqPresenter);
        zanPresenter = new ZanPresenter();
        multiplePresenter.addPresenter(zanPresenter);
        return multiplePresenter;
    }

    @Override
    public void onFail(String error) {
        hideProgressDialog();
        // Reopens the like gate so that a failed like or unlike request does not block later
        // clicks.
        isZan = true;
    }

    public boolean isInit() {
        return isInit;
    }

    private boolean isZan = true;

    @Override
    public void onFaqZanClick(FAQBean.ListBean listBean) {
        // Only one like or unlike runs at a time; clicks made while a request is pending are
        // dropped. sourceType is fixed at 2 for this fragment.
        if (isZan) {
            isZan = false;
            this.listBean = listBean;
            Map<String, Object> params = new HashMap<>();
            params.put("sourceId", listBean.getId());
            params.put("sourceType", 2);
            zanPresenter.zan(params);
        }
    }

    @Override
    public void onFaqUnZanClick(FAQBean.ListBean listBean) {
        if (isZan) {
            isZan = false;
            this.listBean = listBean;
            Map<String, Object> params = new HashMap<>();
            params.put("sourceId", listBean.getId());
            params.put("sourceType", 2);
            zanPresenter.unZan(params);
        }
    }

    @Override
    public void zan(String s) {
        // Success: for example, likeNum 5 becomes 6 and likeType is set to 2. The MeEvent(true) is
        // posted only when an item was recorded.
        isZan = true;
        if (listBean != null) {
            listBean.setLikeType(2);
            int likeNum = listBean.getLikeNum() + 1;
            listBean.setLikeNum(likeNum);

            EventBus.getDefault().post(new MeEvent(true));
        }
        faqAdapter.notifyDataSetChanged();
    }

    @Override
    public void unZan(String s) {
        // Mirror of zan: for example, likeNum 6 becomes 5 and likeType is set to 1.
        isZan = true;
        if (listBean != null) {
            listBean.setLikeType(1);
            int likeNum = listBean.getLikeNum() - 1;
            listBean.setLikeNum(likeNum);
            EventBus.getDefault().post(new MeEvent(true));
        }
        faqAdapter.notifyDataSetChanged();
    }

    public void updatePosition() {
        if (isInit) {
            rvMain.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Three cases. A reply event sets the reply count, and a non-refresh event sets the like count
     * and type; each updates only the first item whose id matches. A refresh event reloads the
     * list from the start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(FaqMainEvent faqMainEvent) {
        if (faqMainEvent.isReplay()) {
            for (int i = 0; i < datas.size(); i++) {
                if (faqMainEvent.getId().equals(datas.get(i).getId())) {
                    datas.get(i).setReplayNum(faqMainEvent.getReplayCount());
                    faqAdapter.notifyItemRangeRemoved(0, datas.size());
                    faqAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (!faqMainEvent.isRefresh()) {
            for (int i = 0; i < datas.size(); i++) {
                if (faqMainEvent.getId().equals(datas.get(i).getId())) {
                    // The like count arrives as a string and is parsed with Integer.parseInt.
                    datas.get(i).setLikeNum(Integer.parseInt(faqMainEvent.getZanCount()));
                    datas.get(i).setLikeType(faqMainEvent.getLikeType());
                    faqAdapter.notifyItemRangeRemoved(0, datas.size());
                    faqAdapter.notifyDataSetChanged();
                    return;
                }
            }

        } else {
            // Reloads with the stored filter, just as a pull-to-refresh does.
            refreshHelper.refreshData();
            setUserInfoBean(userInfoBean, isWxr);
        }
    }
}
