/*
 * Shows a paged list of Zr entries for the logged-in user, requested with status 1, and lets each
 * entry be edited or deleted. initView builds the list and adapter over the shared datas list.
 * initData wires load-more and fires the first request, and getZrList merges each reply into datas
 * through the RefreshHelper, then switches between the empty and content states. Deleting goes
 * through a confirm dialog, then CgxDeleteModel, then a reload from the start. A ZrEvent on the
 * EventBus triggers the same reload.
 */
package com.evlatro.pet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.CgxDeleteModel;
import com.evlatro.pet.model.PublishZrContract;
import com.evlatro.pet.model.entity.ZrBean;
import com.evlatro.pet.model.entity.ZrDetailsBean;
import com.evlatro.pet.model.event.ZrEvent;
import com.evlatro.pet.presenter.PublishZrPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.MeDraftBoxActivity;
import com.evlatro.pet.view.activity.MePublishActivity;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.evlatro.pet.view.activity.PublishZrEditActivity;
import com.evlatro.pet.view.adapter.ZrCgxAdapter;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.cjj.commonlibrary.view.weigit.MyLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人领养草稿箱
 */
public class PersonalZrCgxFragment extends BaseMVPFragment<MultiplePresenter> implements PublishZrContract.IPublishZrView {

    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Holds the paging state (pageNo, pageSize, isRefresh) that request and getZrList read. It is
     * created in initView with a page size of 20.
     */
    private RefreshHelper refreshHelper;
    /**
     * The adapter and refreshHelper share this one list, so both see the same entries. getZrList
     * clears and refills it rather than replacing it.
     */
    private List<ZrBean.ListBean> datas = new ArrayList<>();
    private ZrCgxAdapter adapter;
    private PublishZrPresenter publishZrPresenter;


    /**
     * The arguments bundle is empty; the fragment takes nothing from its caller.
     */
    public static PersonalZrCgxFragment newInstance() {
        Bundle bundle = new Bundle();
        PersonalZrCgxFragment fragment = new PersonalZrCgxFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }


    @Override
    protected void initView(View view) {
        rvMain.setLayoutManager(new MyLinearLayoutManager(mContext));
        this.refreshHelper = new RefreshHelper(20, refreshLayout);
        this.refreshHelper.setDatas(datas);
        adapter = new ZrCgxAdapter(datas);
        rvMain.setAdapter(adapter);
        // Registered here and unregistered in onDestroy, so onGetEvent gets ZrEvent posts while
        // the fragment lives. This call does not check for an earlier registration.
        EventBus.getDefault().register(this);

        adapter.setOnZrDeleteClickListener(new ZrCgxAdapter.OnZrDeleteClickListener() {
            @Override
            public void onZrDeleteClick(String id) {
                showDeleteDialog(id);
            }

            @Override
            public void onZrUpdateClick(String id) {
                // Opens the editor in edit mode for the tapped entry, passing its id.
                Intent intentEdit = new Intent(mContext, PublishZrEditActivity.class);
                intentEdit.putExtra("isEdit", true);
                intentEdit.putExtra("id", id);
                startActivity(intentEdit);
            }
        });

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);


        // Each load-more first lets refreshHelper move to the next page, and then request reads
        // refreshHelper.pageNo, so these two calls must stay in this order.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshHelper.loadMoreData();
            request();
        });

        request();
    }


    private void request() {

        Map<String, Object> map = new HashMap<>();
        // The paging values come straight from refreshHelper, so the page fetched depends on
        // whether refreshData or loadMoreData ran last.
        map.put("pageNo", refreshHelper.pageNo);
        map.put("pageSize", refreshHelper.pageSize);
        map.put("status", 1);
        UserInfoBean user = UserInfoManager.getInstance().getUserInfo();
        // With no logged-in user neither user key is sent. Otherwise userId and viewUserId both
        // carry the same id.
        if (user != null) {
            map.put("viewUserId", user.getId());
            map.put("userId", user.getId());
        }

        // publishZrPresenter is assigned in createPresenter. Its reply arrives in getZrList or
        // onFail.
        publishZrPresenter.getZrList(map);

    }

    @Override
    protected MultiplePresenter createPresenter() {
        // publishZrPresenter is kept in a field so request can call it directly. The
        // MultiplePresenter returned here is the one the base fragment holds.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        publishZrPresenter = new PublishZrPresenter();
        multiplePresenter.addPresenter(publishZrPresenter);
        return multiplePresenter;
    }


    @Override
    public void getZrList(ZrBean zrBean) {

        // A null reply updates nothing, not even the title.
        if (zrBean == null) {
            return;
        }

        // The server total is appended after a dot; for example, a total of 12 gives the title
        // followed by ·12. Type 3 is passed to the host.
        setTitle("领养", 3, zrBean.getTotal());

        // On a refresh the old entries are removed before the new page is added. On load-more they
        // stay, and the page is appended.
        if (refreshHelper.isRefresh) {
            datas.clear();
        }

        if (zrBean != null && zrBean.getList() != null) {
            if (refreshHelper.isRefresh) {
                adapter.notifyItemRangeRemoved(0, refreshHelper.getDatas().size());
                refreshHelper.finishRefresh(zrBean.getList());
            } else {
                refreshHelper.finishLoadMore(zrBean.getList());
            }
            refreshHelper.loadComplete(zrBean.isIsLastPage());
        } else {
            // A reply with no list stops both animations and marks that there is no more data.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefreshWithNoMoreData();
        }

        adapter.notifyDataSetChanged();

        // The empty state is chosen from the merged list, so a load-more that returns nothing
        // keeps the earlier entries visible.
        if (refreshHelper.getDatas().size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
    }


    @Override
    public void onFail(String error) {
        // Only stops the spinners and shows the error; datas and the paging state stay as they
        // were.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.showToast(error);
    }

    /**
     * Required by the view contract; this fragment does not act on these replies.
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


    /**
     * isRetry is not read. The helper is reset and the list is requested again.
     */
    public void refreshData(boolean isRetry) {
        if (refreshHelper != null) {
            refreshHelper.refreshData();
        }
        request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Any ZrEvent, whatever it holds, reloads the list through refreshData on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(ZrEvent zrEvent) {
        refreshData(false);
    }


    /**
     * Asks for confirmation before deleting; cancel only closes the dialog.
     */
    public void showDeleteDialog(String id) {

        CustomDialog customDialog = new CustomDialog(mContext, 0.85F, 0, Gravity.BOTTOM) {
            @Override
            protected void onBindView() {
                TextView tvDelete = (TextView) getView(R.id.tvDelete);
                TextView tvCancel = (TextView) getView(R.id.tvCancel);
                tvCancel.setOnClickListener(v -> dismiss());
                tvDelete.setOnClickListener(v -> {
                    // The dialog closes first, and then delete runs for the id captured from the
                    // adapter callback.
                    dismiss();
                    PersonalZrCgxFragment.this.delete(id);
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
     * 删除
     */
    private void delete(String id) {
        showProgressDialog();
        CgxDeleteModel.newInstance().deleteZr(id, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                // mContext is cast to BaseActivity, so the host must be one. If the host is
                // finishing, the callback returns without touching dialogs or views.
                if (((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                hideProgressDialog();
                if (result.isSuccess()) {
                    ToastUtils.showToast("删除成功");
                    // After a successful delete the list reloads from the start rather than
                    // removing the row locally.
                    refreshHelper.refreshData();
                    request();
                } else {
                    // A reply that is not a success shows the server's message.
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String error) {
                if (((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                hideProgressDialog();
                ToastUtils.showToast(error);
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }


    /**
     * Only these three host types get the title, and any other host is left unchanged.
     * MePublishActivity takes it through setTitle; the other two take it through setTvTitle.
     */
    private void setTitle(String title, int type, int num) {
        if (mContext instanceof MePublishActivity) {
            ((MePublishActivity) mContext).setTitle(title + "·" + num, type);
        } else if (mContext instanceof PersonalHomePageActivity) {
            ((PersonalHomePageActivity) mContext).setTvTitle(title + "·" + num, type);
        } else if (mContext instanceof MeDraftBoxActivity) {
            ((MeDraftBoxActivity) mContext).setTvTitle(title + "·" + num, type);
        }
    }
}
