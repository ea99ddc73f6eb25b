/*
 * Shows one user's entries, fetched with status 2 for the userId given in the arguments, as a
 * paged list in which the viewer can like or unlike each entry. Paging, merging, the title and the
 * empty view follow the same path as in PersonalQyCgxFragment: initView wires the helper, the
 * adapter and the shared list, initData makes the first request, and getQyList merges each page.
 * Likes and unlikes go through ZanPresenter one at a time, guarded by isZan, and the clicked entry
 * is kept in listBean so the success callback can update its count. A QyEvent reloads from the
 * first page.
 */
package com.evlatro.pet.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.PublishQyContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.entity.QyBean;
import com.evlatro.pet.model.entity.QyDetailsBean;
import com.evlatro.pet.model.event.QyEvent;
import com.evlatro.pet.presenter.PublishQyPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.MeDraftBoxActivity;
import com.evlatro.pet.view.activity.MePublishActivity;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.evlatro.pet.view.adapter.QyAdapter;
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
 * 个人情缘
 */

public class PersonalQyFragment extends BaseMVPFragment<MultiplePresenter> implements PublishQyContract.IPublishQyView, ZanContract.IZanView {
    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private RefreshHelper refreshHelper;
    private QyAdapter adapter;
    private List<QyBean.ListBean> datas = new ArrayList<>();
    /**
     * Read from the arguments in initView and sent as userId with every list request.
     */
    private String userId;
    private PublishQyPresenter publishQyPresenter;
    /**
     * The entry whose like or unlike is in flight; zan and unZan change this object in place and
     * then redraw the list.
     */
    private QyBean.ListBean listBean;
    private ZanPresenter zanPresenter;
    /**
     * True when no like request is pending. The click handlers set it to false before calling the
     * presenter, and zan, unZan and onFail set it back, so clicks made while a request is running
     * are ignored.
     */
    private boolean isZan=true;

    public static PersonalQyFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("userId",userId);
        PersonalQyFragment fragment = new PersonalQyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    @Override
    protected void initView(View root) {
        // getArguments() is expected to be non-null, which holds when the fragment was created
        // through newInstance.
        userId = getArguments().getString("userId");
        rvMain.setLayoutManager(new MyLinearLayoutManager(mContext));
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        adapter = new QyAdapter(datas);
        rvMain.setAdapter(adapter);

        EventBus.getDefault().register(this);

        adapter.setOnQyClickListener(new QyAdapter.OnQyClickListener() {
            @Override
            public void onZanClick(QyBean.ListBean bean) {
                // Like and unlike share this guard, so the two can never overlap; the entry id is
                // sent with sourceType 11.
                if (isZan) {
                    listBean = bean;
                    isZan = false;
                    Map<String, Object> params = new HashMap<>();
                    params.put("sourceId", bean.getId());
                    params.put("sourceType", 11);
                    zanPresenter.zan(params);
                }
            }

            @Override
            public void onUnZanClick(QyBean.ListBean bean) {
                if (isZan) {
                    listBean = bean;
                    isZan = false;
                    Map<String, Object> params = new HashMap<>();
                    params.put("sourceId", bean.getId());
                    params.put("sourceType", 11);
                    zanPresenter.unZan(params);
                }
            }

            @Override
            public void onShareClick(QyBean.ListBean bean) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);


        // loadMoreData must run before request(), which reads pageNo from the helper when it
        // builds the query.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshHelper.loadMoreData();
            request();
        });

        request();
    }

    /**
     * The listed user comes from the arguments, while viewUserId is the logged-in user's id and is
     * left out when no user is logged in; status is fixed at 2.
     */
    private void request() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", refreshHelper.pageNo);
        params.put("pageSize", refreshHelper.pageSize);
        UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo!=null) {
            params.put("viewUserId", userInfo.getId());
        }
        params.put("userId", userId);
        params.put("status", 2);
        publishQyPresenter.getQyList(params);
    }

    /**
     * Same merge as in PersonalQyCgxFragment: the list is cleared on refresh, the page goes
     * through finishRefresh or finishLoadMore, loadComplete gets the last-page flag, and the empty
     * view is chosen from the helper's list afterwards. A null result returns before the title is
     * set.
     */
    @Override
    public void getQyList(QyBean data) {
        if (data == null) {
            return;
        }
        setTitle("情缘", 2, data.getTotal());
        if (refreshHelper.isRefresh) {
            datas.clear();
        }
        if (data != null && data.getList() != null) {
            if (refreshHelper.isRefresh) {
                adapter.notifyItemRangeRemoved(0, refreshHelper.getDatas().size());
                refreshHelper.finishRefresh(data.getList());
            } else {
                refreshHelper.finishLoadMore(data.getList());
            }
            refreshHelper.loadComplete(data.isIsLastPage());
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
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);

        publishQyPresenter = new PublishQyPresenter();
        zanPresenter = new ZanPresenter();

        multiplePresenter.addPresenter(publishQyPresenter);
        multiplePresenter.addPresenter(zanPresenter);

        return multiplePresenter;
    }

    @Override
    public void addQyInfo(String s) {

    }

    /**
     * Shared by both presenters, so a failed list request also clears a pending like guard. The
     * null check covers calls that arrive after refreshLayout has been cleared.
     */
    @Override
    public void onFail(String msg) {
        isZan = true;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getQyDetails(QyDetailsBean data) {

    }

    @Override
    public void updateQy(String s) {

    }

    /**
     * Goes back to the first page and reloads once the view is set up; before that it does
     * nothing, as initData makes the first request.
     */
    public void refreshData(){
        if (refreshHelper!=null){
            refreshHelper.refreshData();
            request();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(QyEvent event) {
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * PersonalHomePageActivity receives a type of 2 or more one higher: getQyList passes 2, so
     * that activity gets 3, while the other two hosts get 2.
     */
    private void setTitle(String title, int type, int total) {
        if (mContext instanceof MePublishActivity) {
            ((MePublishActivity)mContext).setTitle(title+"·"+total, type);
        }else if (mContext instanceof PersonalHomePageActivity){
            if (type>=2){
                ((PersonalHomePageActivity) mContext).setTvTitle(title + "·" + total, type+1);
            }else {
                ((PersonalHomePageActivity) mContext).setTvTitle(title + "·" + total, type);
            }
        } else if (mContext instanceof MeDraftBoxActivity) {
            ((MeDraftBoxActivity)mContext).setTvTitle(title+"·"+total, type);
        }
    }

    /**
     * On success the kept entry gains one like and gets likeType 2, the list redraws, and
     * MeEvent(true) is posted. If listBean is null, only the guard is reset.
     */
    @Override
    public void zan(String s) {
        isZan = true;
        if (listBean != null) {
            listBean.setLikeNum(listBean.getLikeNum() + 1);
            listBean.setLikeType(2);
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new MeEvent(true));
        }
    }

    @Override
    public void unZan(String s) {
        // The mirror of zan: one like is removed and likeType becomes 1 before the redraw and the
        // MeEvent post.
        isZan = true;
        if (listBean != null) {
            listBean.setLikeNum(listBean.getLikeNum() - 1);
            listBean.setLikeType(1);
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new MeEvent(true));
        }
    }
}
