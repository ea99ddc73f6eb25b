/*
 * Shows a paged list of the signed-in user's own items with status 1, with refresh and load-more
 * state kept by RefreshHelper. initView hands one list to both RefreshHelper and XcCgxAdapter and
 * registers for XcEvent. initData sends the first request, and PublishXcPresenter answers through
 * getXcList or onFail. Each row offers edit, which opens PublishXcEditActivity, or delete, which
 * asks for confirmation in a bottom dialog, calls CgxDeleteModel and reloads from the first page.
 * Each response's total is written into the host activity's title.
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
import com.evlatro.pet.model.PublishXcContract;
import com.evlatro.pet.model.entity.XcBean;
import com.evlatro.pet.model.entity.XcDetailsBean;
import com.evlatro.pet.model.event.XcEvent;
import com.evlatro.pet.presenter.PublishXcPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.MeDraftBoxActivity;
import com.evlatro.pet.view.activity.MePublishActivity;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.evlatro.pet.view.activity.PublishXcEditActivity;
import com.evlatro.pet.view.adapter.XcCgxAdapter;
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

public class PersonalXcCgxFragment extends BaseMVPFragment<MultiplePresenter> implements PublishXcContract.IPublishXcView {

    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private RefreshHelper refreshHelper;

    private PublishXcPresenter publishXcPresenter;
    private XcCgxAdapter xcAdapter;
    /**
     * The same list instance is given to RefreshHelper and to the adapter, so rows added or
     * cleared through either show up in the adapter after a notify call.
     */
    private List<XcBean.ListBean> datas = new ArrayList<>();

    /**
     * The bundle carries no arguments; the user is looked up from UserInfoManager each time
     * request() runs.
     */
    public static PersonalXcCgxFragment newInstance() {
        Bundle bundle = new Bundle();
        PersonalXcCgxFragment fragment = new PersonalXcCgxFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }


    @Override
    protected void initView(View rootView) {
        rvMain.setLayoutManager(new MyLinearLayoutManager(mContext));
        // Must be built before request() runs, because request() reads its pageNo and pageSize.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        xcAdapter = new XcCgxAdapter(datas);
        rvMain.setAdapter(xcAdapter);
        // Registered here and unregistered in onDestroyView, so each new view of the fragment
        // registers once.
        EventBus.getDefault().register(this);
        xcAdapter.setOnXcDeleteClickListener(new XcCgxAdapter.OnXcDeleteClickListener() {
            @Override
            public void onXcDeleteClick(String id) {
                // Deleting only happens after the user confirms in the dialog.
                showDeleteDialog(id);
            }

            @Override
            public void onXcUpdateClick(String id) {
                Intent intent = new Intent(mContext, PublishXcEditActivity.class);
                // Opens the edit screen with isEdit set to true and the row's id as extras.
                intent.putExtra("isEdit", true);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // request() depends on refreshHelper from initView and publishXcPresenter from
        // createPresenter.
        request();
    }

    /**
     * Sends the signed-in user's id as both userId and viewUserId. If no user info is stored, both
     * keys are left out. Status 1 sets this list apart from PersonalXcFragment, which sends 2.
     */
    private void request() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", refreshHelper.pageNo);
        params.put("pageSize", refreshHelper.pageSize);
        UserInfoBean infoBean = UserInfoManager.getInstance().getUserInfo();
        if (infoBean != null) {
            params.put("userId", infoBean.getId());
            params.put("viewUserId", infoBean.getId());
        }
        params.put("status", 1);
        publishXcPresenter.getXcList(params);
    }

    /**
     * Returns at once on a null response, without stopping the spinners. On a refresh the old rows
     * are cleared and the new page goes through finishRefresh; otherwise the page is appended
     * through finishLoadMore. For example, with 3 rows shown, a refresh that returns 2 leaves 2
     * rows, while a load-more that returns 2 leaves 5.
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
            // The server's last-page flag tells the helper whether another page can still be
            // loaded.
            refreshHelper.loadComplete(data.isIsLastPage());
        } else {
            // When the response has no list, both spinners are stopped and the layout is marked as
            // having no more data.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefreshWithNoMoreData();
        }
        xcAdapter.notifyDataSetChanged();
        // The empty view is chosen after the update, from the helper's list.
        if (refreshHelper.getDatas().size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }

    }

    @Override
    protected MultiplePresenter createPresenter() {
        // The presenter is also kept in its own field so that request() can call getXcList on it
        // directly.
        MultiplePresenter presenter = new MultiplePresenter(this);
        publishXcPresenter = new PublishXcPresenter();
        presenter.addPresenter(publishXcPresenter);
        return presenter;
    }

    @Override
    public void getXcDetails(XcDetailsBean data) {

    }

    /**
     * Resets paging through the helper and then requests again. It is used by XcEvent and can be
     * called by host screens.
     */
    public void refreshData(boolean isFirst) {
        if (refreshHelper != null) {
            refreshHelper.refreshData();
        }
        request();
    }

    /**
     * Runs on the main thread because the reload updates views.
     */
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
     * Stops both spinners and shows the message as a toast, leaving the rows and the empty or
     * success view as they were.
     */
    @Override
    public void onFail(String message) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.showToast(message);
    }

    @Override
    public void addXcInfo(String id) {

    }

    /**
     * Cancel only closes the dialog. Delete closes it first and then starts the request for this
     * id.
     */
    public void showDeleteDialog(String id) {
        CustomDialog dialog = new CustomDialog(mContext, 0.85f, 0f, Gravity.BOTTOM) {
            @Override
            protected void onBindView() {
                TextView tvDelete = getView(R.id.tvDelete);
                TextView tvCancel = getView(R.id.tvCancel);
                tvCancel.setOnClickListener(view -> {
                    dismiss();
                });
                tvDelete.setOnClickListener(view -> {
                    dismiss();
                    delete(id);
                });
            }

            @Override
            protected int getLayoutId() {
                return R.layout.dialog_delete_tip;
            }
        };

        dialog.show();
    }

    @Override
    public void updateXc(String id) {

    }

    /**
     * A progress dialog stays up until a callback arrives. Both callbacks skip all UI work if the
     * host activity is finishing. On success the list is reset to its first page and fetched
     * again; otherwise the server's exceptionMessage is shown.
     */
    private void delete(String id) {
        showProgressDialog();
        CgxDeleteModel.newInstance().deleteXc(id, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onSuccess(HttpResult<String> response) {
                if (!((BaseActivity) mContext).isFinishing()) {
                    hideProgressDialog();
                    if (response.isSuccess()) {
                        ToastUtils.showToast("删除成功");
                        refreshHelper.refreshData();
                        request();
                    } else {
                        ToastUtils.showToast(response.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (!((BaseActivity) mContext).isFinishing()) {
                    hideProgressDialog();
                    ToastUtils.showToast(message);
                }
            }
        });
    }

    /**
     * Joins the title and total with a middle dot; for example, a total of 7 gives the title
     * followed by "·7". Only the three listed host activities are updated, and any other host is
     * left unchanged.
     */
    private void setTitle(String title, int index, int total) {
        if (mContext instanceof MePublishActivity) {
            ((MePublishActivity) mContext).setTitle(title + "·" + total, index);
        } else if (mContext instanceof PersonalHomePageActivity) {
            ((PersonalHomePageActivity) mContext).setTvTitle(title + "·" + total, index);
        } else if (mContext instanceof MeDraftBoxActivity) {
            ((MeDraftBoxActivity) mContext).setTvTitle(title + "·" + total, index);
        }
    }
}
