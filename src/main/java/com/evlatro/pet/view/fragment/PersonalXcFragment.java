/*
 * Shows a paged, read-only list of status 2 items for the user id passed to newInstance, using
 * XcAdapter with no edit or delete actions. Paging, event handling and title updates work as in
 * PersonalXcCgxFragment. Here, though, the signed-in user goes only into viewUserId, failures
 * update the empty view instead of showing a toast, and the title index is shifted for
 * PersonalHomePageActivity.
 */
package com.evlatro.pet.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.PublishXcContract;
import com.evlatro.pet.model.entity.XcBean;
import com.evlatro.pet.model.entity.XcDetailsBean;
import com.evlatro.pet.model.event.XcEvent;
import com.evlatro.pet.presenter.PublishXcPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.MeDraftBoxActivity;
import com.evlatro.pet.view.activity.MePublishActivity;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.evlatro.pet.view.adapter.XcAdapter;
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

public class PersonalXcFragment extends BaseMVPFragment<MultiplePresenter> implements PublishXcContract.IPublishXcView {

    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private RefreshHelper refreshHelper;

    private XcAdapter xcAdapter;
    private List<XcBean.ListBean> datas = new ArrayList<>();
    private PublishXcPresenter publishXcPresenter;
    private String userId;

    /**
     * The user id is stored in the fragment arguments, which Android keeps when the fragment is
     * recreated; initView reads it back.
     */
    public static PersonalXcFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        PersonalXcFragment fragment = new PersonalXcFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }


    @Override
    protected void initView(View rootView) {
        userId = getArguments().getString("userId");
        rvMain.setLayoutManager(new MyLinearLayoutManager(mContext));
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        xcAdapter = new XcAdapter(datas);
        rvMain.setAdapter(xcAdapter);
        // Unregistered in onDestroyView, so each new view registers once.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        request();
    }

    /**
     * userId is the id from the arguments and is sent even if it is null. viewUserId is the
     * signed-in user's id and is left out when no user info is stored.
     */
    private void request() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", refreshHelper.pageNo);
        params.put("pageSize", refreshHelper.pageSize);
        UserInfoBean infoBean = UserInfoManager.getInstance().getUserInfo();
        if (infoBean != null) {
            params.put("viewUserId", infoBean.getId());
        }
        params.put("userId", userId);
        params.put("status", 2);
        publishXcPresenter.getXcList(params);
    }

    /**
     * Handles the response the same way as the Cgx list: it clears rows on refresh, appends them
     * on load-more, and shows the empty view when the list ends up with no rows.
     */
    @Override
    public void getXcList(XcBean data) {
        if (data == null) {
            return;
        }
        setTitle("寻宠", 4, data.getTotal());
        if (refreshHelper.isRefresh) {
            datas.clear();
        }
        if (data != null && data.getList() != null) {
            if (refreshHelper.isRefresh) {
                xcAdapter.notifyItemRangeRemoved(0, refreshHelper.getDatas().size());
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
        xcAdapter.notifyDataSetChanged();
        if (refreshHelper.getDatas().size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }

    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        publishXcPresenter = new PublishXcPresenter();
        presenter.addPresenter(publishXcPresenter);
        return presenter;
    }

    @Override
    public void getXcDetails(XcDetailsBean data) {

    }

    /**
     * Resets paging through the helper and reloads; it is also called for each XcEvent.
     */
    public void refreshData(boolean isFirst) {
        if (refreshHelper != null) {
            refreshHelper.refreshData();
        }
        request();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(XcEvent event) {
        refreshData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * No message is shown. For example, a failure while no rows are loaded shows the empty view,
     * while a failure with rows keeps them on screen.
     */
    @Override
    public void onFail(String message) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (refreshHelper.getDatas().size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
    }

    @Override
    public void addXcInfo(String id) {

    }

    @Override
    public void updateXc(String id) {

    }

    private void setTitle(String title, int index, int total) {
        if (mContext instanceof MePublishActivity) {
            ((MePublishActivity) mContext).setTitle(title + "·" + total, index);
        } else if (mContext instanceof PersonalHomePageActivity) {
            // Indexes above 2 move up by one on this host, so the 4 passed from getXcList becomes
            // 5 there.
            if (index > 2) {
                ((PersonalHomePageActivity) mContext).setTvTitle(title + "·" + total, index + 1);
            } else {
                ((PersonalHomePageActivity) mContext).setTvTitle(title + "·" + total, index);
            }
        } else if (mContext instanceof MeDraftBoxActivity) {
            ((MeDraftBoxActivity) mContext).setTvTitle(title + "·" + total, index);
        }
    }
}
