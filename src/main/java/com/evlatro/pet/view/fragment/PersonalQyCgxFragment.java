/*
 * Shows the current user's own entries, fetched with status 1, as a paged list with load-more, and
 * lets each entry be edited or deleted. initView wires the list view, the paging helper and the
 * adapter to one shared list and registers on EventBus. initData then makes the first request;
 * createPresenter must have run before that, because request() calls publishQyPresenter. Results
 * arrive in getQyList, which merges a page into the list, puts the total in the host activity's
 * title and switches between the empty view and the content view. Deleting goes through a bottom
 * dialog, a direct model call and a reload from the first page, and any QyEvent also reloads.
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
import com.evlatro.pet.model.PublishQyContract;
import com.evlatro.pet.model.entity.QyBean;
import com.evlatro.pet.model.entity.QyDetailsBean;
import com.evlatro.pet.model.event.QyEvent;
import com.evlatro.pet.presenter.PublishQyPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.MeDraftBoxActivity;
import com.evlatro.pet.view.activity.MePublishActivity;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.evlatro.pet.view.activity.PublishQyEditActivity;
import com.evlatro.pet.view.adapter.QyCgxAdapter;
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
 * 个人 情缘草稿箱
 */

public class PersonalQyCgxFragment extends BaseMVPFragment<MultiplePresenter> implements PublishQyContract.IPublishQyView {
    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * Holds the paging values and the refresh-or-load-more state that request() and getQyList
     * read; it stays null until initView runs.
     */
    private RefreshHelper refreshHelper;
    private QyCgxAdapter adapter;
    /**
     * The same list instance is handed to the helper and to the adapter, so what getQyList clears
     * or fills is what the adapter draws.
     */
    private List<QyBean.ListBean> datas = new ArrayList<>();
    private PublishQyPresenter publishQyPresenter;

    public static PersonalQyCgxFragment newInstance() {
        Bundle args = new Bundle();
        PersonalQyCgxFragment fragment = new PersonalQyCgxFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    @Override
    protected void initView(View root) {
        rvMain.setLayoutManager(new MyLinearLayoutManager(mContext));
        // Must exist before request() runs, since request() reads pageNo and pageSize from it.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        adapter = new QyCgxAdapter(datas);
        rvMain.setAdapter(adapter);

        // Paired with unregister in onDestroy; until then onGetEvent receives QyEvent on the main
        // thread.
        EventBus.getDefault().register(this);

        adapter.setOnQyDeleteClickListener(new QyCgxAdapter.OnQyDeleteClickListener() {
            @Override
            public void onQyDeleteClick(String id) {
                showDeleteDialog(id);
            }

            @Override
            public void onQyUpdateClick(String id) {
                // The edit screen gets the entry id under "id" and the flag under "isEdit";
                // renaming these keys means changing what that activity reads.
                Intent intent = new Intent(mContext, PublishQyEditActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);


        // loadMoreData must run before request(), because request() reads pageNo from the helper
        // at the moment it builds the query.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshHelper.loadMoreData();
            request();
        });

        // Initial request; later full reloads come from refreshData(), a QyEvent, or a successful
        // delete.
        request();
    }

    /**
     * Builds the query from the helper's paging values. When a user is logged in, userId and
     * viewUserId are both that user's id, so the list is the viewer's own; with no user logged in
     * neither key is sent.
     */
    private void request() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", refreshHelper.pageNo);
        params.put("pageSize", refreshHelper.pageSize);
        UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            params.put("userId", userInfo.getId());
            params.put("viewUserId", userInfo.getId());
        }
        // Status 1 picks the entries this screen lists; PersonalQyFragment makes the same call
        // with status 2.
        params.put("status", 1);
        publishQyPresenter.getQyList(params);
    }

    /**
     * Shows a progress dialog and asks the model to delete the entry. On success it shows a toast
     * and reloads from the first page; when the server reports failure, its message is shown and
     * the list is left unchanged.
     */
    private void delete(String id) {
        showProgressDialog();
        CgxDeleteModel.newInstance().deleteQy(id, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                // mContext is cast to BaseActivity, so the host must be one; once that activity is
                // finishing, the callback touches no UI and does not even hide the progress
                // dialog.
                if (!((BaseActivity) mContext).isFinishing()) {
                    hideProgressDialog();
                    if (result.isSuccess()) {
                        ToastUtils.showToast("删除成功");
                        // The helper's refreshData has to come before request(), which reads
                        // pageNo from the helper when it builds the query.
                        refreshHelper.refreshData();
                        request();
                    } else {
                        ToastUtils.showToast(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                if (!((BaseActivity) mContext).isFinishing()) {
                    hideProgressDialog();
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
            }
        });
    }

    /**
     * In refresh mode the shared list is cleared and the page goes to the helper through
     * finishRefresh; otherwise it goes through finishLoadMore. loadComplete then gets the
     * last-page flag. A page whose list is null stops both indicators and marks that there is no
     * more data. A null result returns before anything changes, the title included.
     */
    @Override
    public void getQyList(QyBean data) {

        if (data == null) {
            return;
        }
        // Passes type 2 and the server total; for example, a total of 5 puts "情缘·5" in the host's
        // title.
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


        // A full redraw after the helper has changed the shared list, which covers both the
        // refresh branch and the load-more branch.
        adapter.notifyDataSetChanged();


        // Decided from the helper's list after merging: a first page with no items shows
        // EmptyCallback, while an empty load-more keeps the earlier items on screen.
        if (refreshHelper.getDatas().size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
    }

    /**
     * Registers the page presenter with the MultiplePresenter; the field is kept because request()
     * calls it directly.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);

        publishQyPresenter = new PublishQyPresenter();

        multiplePresenter.addPresenter(publishQyPresenter);

        return multiplePresenter;
    }

    @Override
    public void addQyInfo(String s) {

    }

    /**
     * Stops both the refresh and the load-more indicators so that a failed request leaves no
     * spinner running, then shows the message.
     */
    @Override
    public void onFail(String msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.showToast(msg);
    }

    @Override
    public void getQyDetails(QyDetailsBean data) {

    }

    @Override
    public void updateQy(String s) {

    }

    /**
     * Goes back to the first page and requests again once the view is set up; before that it does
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
     * Cancel only dismisses the dialog. Delete dismisses it first and then calls delete(id), which
     * opens the progress dialog.
     */
    public void showDeleteDialog(String id) {
        new CustomDialog(mContext, 0.85f,0f, Gravity.BOTTOM) {
            @Override
            protected void onBindView() {
                TextView tvCancel = (TextView) getView(R.id.tvCancel);
                TextView tvDelete = (TextView) getView(R.id.tvDelete);

                tvCancel.setOnClickListener(v -> {
                   dismiss();
                });

                tvDelete.setOnClickListener(v -> {
                    dismiss();
                    delete(id);
                });
            }

            @Override
            protected int getLayoutId() {
                return R.layout.dialog_delete_tip;
            }
        }.show();
    }

    /**
     * Writes "title·total" to whichever of the three host activities holds the fragment, with type
     * passed unchanged; any other host gets no title.
     */
    private void setTitle(String title,int type,int total) {
        if (mContext instanceof MePublishActivity) {
            ((MePublishActivity) mContext).setTitle(title + "·" + total, type);
        } else if (mContext instanceof PersonalHomePageActivity) {
            ((PersonalHomePageActivity) mContext).setTvTitle(title + "·" + total, type);
        } else if (mContext instanceof MeDraftBoxActivity) {
            ((MeDraftBoxActivity) mContext).setTvTitle(title + "·" + total, type);
        }
    }
}
