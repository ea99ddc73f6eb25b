/*
 * Lists the Zr entries of the user whose id is passed to newInstance, requested with status 2, as
 * a paged list where each row can be liked or unliked. initView builds the adapter over datas,
 * initData wires load-more and the first request, and getZrList merges each page through
 * RefreshHelper, as in PersonalZrCgxFragment. Likes go through ZanPresenter, and the isZan flag
 * and listBean field tie a tap to its reply. A successful like or unlike updates the row in place
 * and posts a MeEvent, and a ZrEvent reloads the list.
 */
package com.evlatro.pet.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.PublishZrContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.entity.ZrBean;
import com.evlatro.pet.model.entity.ZrDetailsBean;
import com.evlatro.pet.model.event.ZrEvent;
import com.evlatro.pet.presenter.PublishZrPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.MeDraftBoxActivity;
import com.evlatro.pet.view.activity.MePublishActivity;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.evlatro.pet.view.adapter.ZrAdapter;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.weigit.MyLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人领养
 */
public class PersonalZrFragment extends BaseMVPFragment<MultiplePresenter>
        implements PublishZrContract.IPublishZrView, ZanContract.IZanView {

    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private RefreshHelper refreshHelper;
    private List<ZrBean.ListBean> datas = new ArrayList<>();
    private ZrAdapter adapter;
    private PublishZrPresenter publishZrPresenter;
    private ZanPresenter zanPresenter;
    /**
     * Id of the user whose list is shown, read from the arguments in initView. It is null if the
     * caller passed none.
     */
    private String userId;
    /**
     * Gate for like requests, true when none is in flight. It is set false when a like or unlike
     * is sent and back to true in zan, unZan or onFail, so taps made while waiting are ignored.
     */
    private boolean isZan = true;
    /**
     * The row whose like or unlike is in flight; zan and unZan change this object directly.
     */
    private ZrBean.ListBean listBean;

    public static PersonalZrFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        PersonalZrFragment fragment = new PersonalZrFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }


    @Override
    protected void initView(View view) {
        // getArguments is assumed non-null, which holds when the fragment is made through
        // newInstance.
        userId = getArguments().getString("userId");
        rvMain.setLayoutManager(new MyLinearLayoutManager(mContext));
        this.refreshHelper = new RefreshHelper(20, refreshLayout);
        this.refreshHelper.setDatas(datas);
        adapter = new ZrAdapter(datas);
        rvMain.setAdapter(adapter);
        // Checked first because registering the same subscriber twice makes EventBus throw, for
        // example if initView runs again for a new view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        adapter.setOnZrClickListener(new ZrAdapter.OnZrClickListener() {
            @Override
            public void onZanClick(ZrBean.ListBean listBean) {
                // Like and unlike share one gate, so only one of either can be pending at a time.
                if (isZan) {
                    isZan = false;
                    PersonalZrFragment.this.listBean = listBean;
                    Map<String, Object> params = new HashMap<>();
                    params.put("sourceId", listBean.getId());
                    // sourceId identifies the row; sourceType is fixed at 13 for these entries.
                    params.put("sourceType", 13);
                    zanPresenter.zan(params);
                }
            }

            @Override
            public void onUnZanClick(ZrBean.ListBean listBean) {
                if (isZan) {
                    isZan = false;
                    PersonalZrFragment.this.listBean = listBean;
                    Map<String, Object> params = new HashMap<>();
                    params.put("sourceId", listBean.getId());
                    params.put("sourceType", 13);
                    zanPresenter.unZan(params);
                }
            }

            @Override
            public void onShareClick(ZrBean.ListBean listBean) {

            }
        });


    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);


        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshHelper.loadMoreData();
            request();
        });

        request();
    }


    private void request() {

        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", refreshHelper.pageNo);
        map.put("pageSize", refreshHelper.pageSize);
        // Unlike PersonalZrCgxFragment, viewUserId is the logged-in user, and userId is the owner
        // taken from the arguments. userId is sent even when it is null.
        map.put("status", 2);
        UserInfoBean user = UserInfoManager.getInstance().getUserInfo();
        if (user != null) {
            map.put("viewUserId", user.getId());
        }
        map.put("userId", userId);
        publishZrPresenter.getZrList(map);

    }


    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        publishZrPresenter = new PublishZrPresenter();
        multiplePresenter.addPresenter(publishZrPresenter);
        // Both presenters hang off one MultiplePresenter, and zanPresenter's replies arrive in
        // zan, unZan or onFail.
        zanPresenter = new ZanPresenter();
        multiplePresenter.addPresenter(zanPresenter);
        return multiplePresenter;
    }


    @Override
    public void getZrList(ZrBean zrBean) {

        if (zrBean == null) {
            return;
        }

        setTitle("领养", 3, zrBean.getTotal());

        if (refreshHelper.isRefresh) {
            datas.clear();
        }

        // Same merge as PersonalZrCgxFragment: a refresh replaces the list, a load-more appends to
        // it, and an empty result leads to the empty state.
        if (zrBean != null && zrBean.getList() != null) {
            if (refreshHelper.isRefresh) {
                adapter.notifyItemRangeRemoved(0, refreshHelper.getDatas().size());
                refreshHelper.finishRefresh(zrBean.getList());
            } else {
                refreshHelper.finishLoadMore(zrBean.getList());
            }
            refreshHelper.loadComplete(zrBean.isIsLastPage());
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefreshWithNoMoreData();
        }

        adapter.notifyDataSetChanged();

        if (refreshHelper.getDatas().size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
    }


    @Override
    public void onFail(String error) {
        // onFail serves both contracts, so any failure reopens the like gate. The null check
        // covers failures that arrive after unbind has cleared the views.
        isZan = true;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Unlike PersonalZrCgxFragment, this skips request when refreshHelper does not exist yet, that
     * is, before initView.
     */
    public void refreshData(boolean isRetry) {
        if (refreshHelper != null) {
            refreshHelper.refreshData();
            request();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(ZrEvent zrEvent) {
        refreshData(false);
    }


    private void setTitle(String title, int type, int num) {
        if (mContext instanceof MePublishActivity) {
            ((MePublishActivity) mContext).setTitle(title + "·" + num, type);
        } else if (mContext instanceof PersonalHomePageActivity) {
            // On the personal home page any type above 2 is shifted up by one, so the type 3
            // passed from getZrList arrives as 4. Other hosts get the type unchanged.
            if (type > 2) {
                type++;
                ((PersonalHomePageActivity) mContext).setTvTitle(title + "·" + num, type);
            } else {
                ((PersonalHomePageActivity) mContext).setTvTitle(title + "·" + num, type);
            }
        } else if (mContext instanceof MeDraftBoxActivity) {
            ((MeDraftBoxActivity) mContext).setTvTitle(title + "·" + num, type);
        }
    }


    @Override
    public void zan(String result) {
        isZan = true;
        if (listBean != null) {
            // Updates the row locally instead of reloading; for example, likeNum 5 becomes 6 and
            // likeType becomes 2. unZan does the reverse: 5 becomes 4 and likeType becomes 1.
            listBean.setLikeNum(listBean.getLikeNum() + 1);
            listBean.setLikeType(2);
            adapter.notifyDataSetChanged();
            // MeEvent(true) tells other subscribers that a like count changed.
            EventBus.getDefault().post(new MeEvent(true));
        }
    }

    @Override
    public void unZan(String result) {
        isZan = true;
        if (listBean != null) {
            listBean.setLikeNum(listBean.getLikeNum() - 1);
            listBean.setLikeType(1);
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new MeEvent(true));
        }
    }

    /**
     * No-ops required by PublishZrContract; this fragment only lists entries.
     */
    @Override
    public void addZrInfo(String result) {

    }

    @Override
    public void getZrDetails(ZrDetailsBean zrDetailsBean) {

    }

    @Override
    public void updateZr(String result) {

    }
}
