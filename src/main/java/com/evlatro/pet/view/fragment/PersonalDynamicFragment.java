/*
 * Shows one user's posts in a two-column staggered grid, loaded 20 per page through RefreshHelper
 * with pull-to-refresh and load-more. Three presenters held in one MultiplePresenter fetch the
 * list, like or unlike a post and delete a post, and their results come back through this
 * fragment's view callbacks. The list `datas` is shared by the adapter and the refresh helper.
 * `isZan` lets only one like or unlike run at a time, and two fields remember which post the
 * pending like or delete targets. EventBus is registered in initView and unregistered in
 * onDestroy; a PersonalDynamicEvent reloads page one.
 */
package com.evlatro.pet.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.DeleteDyNamicContract;
import com.evlatro.pet.model.DyNamicContract;
import com.evlatro.pet.model.ZanContract;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.DynamicBean;
import com.evlatro.pet.model.entity.PersonalDynamicBean;
import com.evlatro.pet.model.event.AreaEvent;
import com.evlatro.pet.model.event.PersonalDynamicEvent;
import com.evlatro.pet.presenter.DeleteDyNamicPresenter;
import com.evlatro.pet.presenter.DyNamicPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.evlatro.pet.view.activity.MeDraftBoxActivity;
import com.evlatro.pet.view.activity.MePublishActivity;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.evlatro.pet.view.adapter.PersonalDynamicAdapter;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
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
 * Implements one view contract per presenter; onFail is the single failure callback for all three,
 * so it has to reset state for list, like and delete requests alike.
 */
public class PersonalDynamicFragment extends BaseMVPFragment<MultiplePresenter>
        implements DyNamicContract.IDyNamicView, ZanContract.IZanView, DeleteDyNamicContract.IDeleteDyNamicView {

    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The same list instance is handed to the adapter and to refreshHelper, so rows the helper
     * adds or removes show up after notifyDataSetChanged.
     */
    List<PersonalDynamicBean> datas = new ArrayList<>();
    PersonalDynamicAdapter adapter;
    private RefreshHelper refreshHelper;
    private String userId;
    public static int CGX;
    public static int PUBLISH = 1;
    /**
     * Any value other than PUBLISH makes request send status 1 instead of status 2.
     */
    private int requestType = PUBLISH;
    private DyNamicPresenter dyNamicPresenter;
    private DeleteDyNamicPresenter deleteDyNamicPresenter;
    private ZanPresenter zanPresenter;
    /**
     * True while no like or unlike is in flight. The click handlers set it false, and zan, unZan,
     * onFail and deleteDyNamic set it back to true.
     */
    private boolean isZan = true;
    /**
     * The item that the pending like or unlike applies to. The result callbacks update this object.
     */
    private PersonalDynamicBean personalDynamicBean;
    /**
     * The item that the pending delete applies to. deleteDyNamic removes this object.
     */
    private PersonalDynamicBean deleteDynamicBean;
    private int type;

    /**
     * Stores the arguments in a Bundle, which initView reads back.
     */
    public static PersonalDynamicFragment newInstance(String userId, int requestType, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("requestType", requestType);
        bundle.putInt("type", type);
        PersonalDynamicFragment fragment = new PersonalDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    @Override
    protected void initView(View view) {
        userId = getArguments().getString("userId");
        // Missing arguments fall back to PUBLISH for the request type and
        // PersonalDynamicAdapter.DT for the display type.
        requestType = getArguments().getInt("requestType", PUBLISH);
        type = getArguments().getInt("type", PersonalDynamicAdapter.DT);
        // Registered before any request is sent and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        rvMain.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvMain.setPadding(10, 0, 10, 0);
        adapter = new PersonalDynamicAdapter(datas, type);
        rvMain.setAdapter(adapter);

        // The helper's page size of 20 matches the pageSize that request sends.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The helper is told the mode before request runs, because request reads
                // refreshHelper.pageNo and getDynamicList reads isRefresh to decide between
                // finishRefresh and finishLoadMore.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });
        adapter.setOnPersonalDynamicClickListener(new PersonalDynamicAdapter.OnPersonalDynamicClickListener() {
            @Override
            public void onZanClick(PersonalDynamicBean bean) {
                // With no stored token the user is sent to LocalPhoneActivity and nothing is sent.
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    // Taps that arrive while a like or unlike is pending are dropped. The bean is
                    // remembered so the result callback knows which row to update.
                    if (isZan) {
                        isZan = false;
                        personalDynamicBean = bean;
                        Map<String, Object> map = new HashMap<>();
                        map.put("sourceId", bean.getId());
                        map.put("sourceType", 1);
                        zanPresenter.zan(map);
                    }
                } else {
                    LocalPhoneActivity.start(mContext);
                }
            }

            @Override
            public void onUnZanClick(PersonalDynamicBean bean) {
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    if (isZan) {
                        isZan = false;
                        personalDynamicBean = bean;
                        Map<String, Object> map = new HashMap<>();
                        map.put("sourceId", bean.getId());
                        map.put("sourceType", 1);
                        zanPresenter.unZan(map);
                    }
                } else {
                    LocalPhoneActivity.start(mContext);
                }
            }
        });
        // The position is ignored; deleteDyNamic later removes the remembered bean by object
        // identity from datas.
        adapter.setOnPersonalDeleteClickListener((bean, position) -> {
            deleteDynamicBean = bean;
            showDeleteDialog(bean.getId());
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        request();
    }

    private void request() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", refreshHelper.pageNo);
        map.put("pageSize", 20);
        map.put("userId", userId);
        // PUBLISH requests status 2 and, when a user is logged in, adds that user's id as
        // viewUserId. Other request types ask for status 1 without a viewer id.
        if (requestType == PUBLISH) {
            map.put("status", 2);
            UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo != null) {
                map.put("viewUserId", userInfo.getId());
            }
        } else {
            map.put("status", 1);
        }
        dyNamicPresenter.getDynamicList(map);
    }

    @Override
    public void getDynamicList(DynamicBean.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        // Total 12 makes the host title the text "动态" followed by "·12".
        setTitle("动态", 0, dataBean.getTotal());
        if (dataBean != null && dataBean.getList() != null) {
            List<PersonalDynamicBean> personalDynamicBeans = new ArrayList<>();
            for (int i = 0; i < dataBean.getList().size(); i++) {
                DynamicBean.DataBean.ListBean listBean = dataBean.getList().get(i);

                PersonalDynamicBean personalDynamicBean = new PersonalDynamicBean();
                personalDynamicBean.setId(listBean.getId());
                personalDynamicBean.setName(listBean.getUserName());
                personalDynamicBean.setDes(listBean.getContent());
                personalDynamicBean.setStarCount(listBean.getLikeNum() + "");
                personalDynamicBean.setUserUrl(listBean.getUserAvatar());
                personalDynamicBean.setIsStar(listBean.getLikeType());
                personalDynamicBean.setBaseFileStorageList(listBean.getBaseFileStorageList());
                //取第一个文件作为封面,视频时另取预览图
                if (listBean.getBaseFileStorageList() != null && listBean.getBaseFileStorageList().size() > 0) {
                    DynamicBean.DataBean.ListBean.BaseFileStorageListBean baseFileBean = listBean.getBaseFileStorageList().get(0);
                    personalDynamicBean.setUrl(baseFileBean.getImageUrl());
                    if (baseFileBean.getFileType() == 2) {
                        personalDynamicBean.setVideo(true);
                        personalDynamicBean.setThumbnailUrl(baseFileBean.getPreviewImageUrl());
                    } else {
                        personalDynamicBean.setVideo(false);
                    }
                }
                personalDynamicBeans.add(personalDynamicBean);
            }

            // A refresh also posts AreaEvent.REFRESH_FINISH before replacing the data; a load-more
            // appends instead.
            if (refreshHelper.isRefresh) {
                EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
                refreshHelper.finishRefresh(personalDynamicBeans);
            } else {
                refreshHelper.finishLoadMore(personalDynamicBeans);
            }

            // Passes the server's last-page flag to the helper.
            refreshHelper.loadComplete(dataBean.isIsLastPage());

            if (refreshHelper.getDatas() == null || refreshHelper.getDatas().size() == 0) {
                loadService.showCallback(EmptyCallback.class);
            } else {
                loadService.showSuccess();
                adapter.notifyDataSetChanged();
            }
        }
        // Runs after the list branch and overrides its loadService state. A total of 0 shows the
        // empty view even if rows were shown above.
        if (dataBean.getTotal() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
    }


    @Override
    protected MultiplePresenter createPresenter() {
        // The three presenter fields are assigned here, so they are only usable once the base
        // class has called createPresenter.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(dyNamicPresenter = new DyNamicPresenter());
        multiplePresenter.addPresenter(deleteDyNamicPresenter = new DeleteDyNamicPresenter());
        multiplePresenter.addPresenter(zanPresenter = new ZanPresenter());
        return multiplePresenter;
    }

    @Override
    public void onFail(String errStr) {
        // Clears the like lock so a failed like does not block later taps, then ends whichever
        // refresh or load-more indicator is running with a failure result.
        isZan = true;
        hideProgressDialog();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(PersonalDynamicEvent event) {
        // Any PersonalDynamicEvent reloads the list from the first page.
        refreshHelper.refreshData();
        request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void zan(String result) {
        isZan = true;
        if (personalDynamicBean != null) {
            // On like success, isStar becomes 2 and the count goes up by one, for example "5"
            // becomes "6". MeEvent(true) is posted only when a target bean is set.
            personalDynamicBean.setIsStar(2);
            int starCount = Integer.parseInt(personalDynamicBean.getStarCount());
            starCount = starCount + 1;
            personalDynamicBean.setStarCount(starCount + "");
            EventBus.getDefault().post(new MeEvent(true));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void unZan(String result) {
        isZan = true;
        if (personalDynamicBean != null) {
            // On unlike success, isStar becomes 1 and the count goes down by one, for example "5"
            // becomes "4".
            personalDynamicBean.setIsStar(1);
            int starCount = Integer.parseInt(personalDynamicBean.getStarCount());
            starCount = starCount - 1;
            personalDynamicBean.setStarCount(starCount + "");
            EventBus.getDefault().post(new MeEvent(true));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteAssess(String result) {

    }

    @Override
    public void deleteDyNamic(String result) {
        // Removes the remembered bean and shows the empty view at once if none remain.
        hideProgressDialog();
        isZan = true;
        datas.remove(deleteDynamicBean);
        adapter.notifyDataSetChanged();
        //如果动态全部删完,需要显示空
        if (datas.size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        }
        //请求下总数量
        refreshHelper.refreshData();
        request();
    }

    @Override
    public void deleteAq(String result) {

    }


    /**
     * Nothing is sent until tvDelete is tapped. The dialog is then dismissed and a progress dialog
     * stays up until deleteDyNamic or onFail hides it.
     */
    public void showDeleteDialog(String id) {
        CustomDialog customDialog = new CustomDialog(mContext, 0.85F, 0.0F, Gravity.BOTTOM) {
            @Override
            protected void onBindView() {
                TextView tvDelete = (TextView) getView(R.id.tvDelete);
                TextView tvCancel = (TextView) getView(R.id.tvCancel);
                tvCancel.setOnClickListener(v -> dismiss());
                tvDelete.setOnClickListener(v -> {
                    dismiss();
                    showProgressDialog();
                    deleteDyNamicPresenter.deleteDyNamic(id);
                });
            }

            @Override
            protected int getLayoutId() {
                return R.layout.dialog_delete_tip;
            }
        };
        customDialog.show();
    }

    /**
     * Only MePublishActivity, PersonalHomePageActivity and MeDraftBoxActivity hosts get the title;
     * any other host is left unchanged.
     */
    private void setTitle(String title, int position, int total) {
        if (mContext instanceof MePublishActivity) {
            ((MePublishActivity) mContext).setTitle(title + "·" + total, position);
        } else if (mContext instanceof PersonalHomePageActivity) {
            ((PersonalHomePageActivity) mContext).setTvTitle(title + "·" + total, position);
        } else if (mContext instanceof MeDraftBoxActivity) {
            ((MeDraftBoxActivity) mContext).setTvTitle(title + "·" + total, position);
        }
    }
}
