/*
 * Shows a paged list of QyBean.ListBean posts that grows on load-more, filtered either by pet type
 * or by a search keyword, with like, unlike, share and delete actions on each item. A
 * MultiplePresenter wraps PublishQyPresenter, which loads the list, and ZanPresenter, which sends
 * likes. request builds the query from RefreshHelper's page state, and getQyList merges each reply
 * into datas, the one list that RefreshHelper and QyAdapter share. Outside callers and EventBus
 * QyEvents start refreshes or patch like and comment counts in place. A refresh started with
 * isRefresh true posts AreaEvent.REFRESH_FINISH when it ends, on success or failure.
 */
package com.evlatro.pet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.CgxDeleteModel;
import com.evlatro.pet.model.PublishQyContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.evlatro.pet.model.entity.QyBean;
import com.evlatro.pet.model.entity.QyDetailsBean;
import com.evlatro.pet.model.event.AreaEvent;
import com.evlatro.pet.model.event.QyEvent;
import com.evlatro.pet.presenter.PublishQyPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.QyAdapter;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.share.ShareDialog;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.weigit.MyLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.tauth.Tencent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class QyMainFragment extends BaseMVPFragment<MultiplePresenter> implements PublishQyContract.IPublishQyView, ZanContract.IZanView {

    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created in initView with page size 20; it holds pageNo, pageSize and its own isRefresh, and
     * it is given datas through setDatas.
     */
    private RefreshHelper<QyBean.ListBean> refreshHelper;
    /**
     * The same list instance goes to RefreshHelper and QyAdapter, so every change is made on it in
     * place and then reported to the adapter.
     */
    private List<QyBean.ListBean> datas = new ArrayList<>();
    /**
     * Separate from refreshHelper.isRefresh: it decides only whether AreaEvent.REFRESH_FINISH is
     * posted, and load-more sets it to false.
     */
    private boolean isRefresh = false;
    /**
     * A value of 0 leaves the petType filter out of the request.
     */
    private int petType;
    /**
     * Set in initView; refreshData(boolean, int) does nothing while this is still false.
     */
    private boolean isInit = false;
    /**
     * Item last shared; the share dialog reads it. zan and unZan update zanBean, the item last
     * tapped for like or unlike.
     */
    private QyBean.ListBean qyDetailsBean;
    private QyBean.ListBean zanBean;
    private QyAdapter adapter;
    private ShareDialog.BaseUiListener listener;
    private ShareDialog shareDialog;
    /**
     * True while no like or unlike request is pending; taps made while it is false are dropped.
     * zan, unZan and onFail set it back to true.
     */
    private boolean isZan = true;
    private ZanPresenter zanPresenter;
    private PublishQyPresenter publishQyPresenter;
    private boolean isSearch = false;
    private String keyWord = "";

    /**
     * The three arguments are read back in initView, so this fragment must be created here for
     * getArguments to be non-null.
     */
    public static QyMainFragment newInstance(int type, boolean isSearch, String keyWord) {
        Bundle args = new Bundle();
        args.putInt("petType", type);
        args.putBoolean("isSearch", isSearch);
        args.putString("keyWord", keyWord);
        QyMainFragment fragment = new QyMainFragment();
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
        rvMain.setLayoutManager(new MyLinearLayoutManager(mContext));
        petType = getArguments().getInt("petType");
        isSearch = getArguments().getBoolean("isSearch");
        keyWord = getArguments().getString("keyWord");
        refreshHelper = new RefreshHelper<>(20, refreshLayout);
        refreshHelper.setDatas(datas);
        adapter = new QyAdapter(datas);
        rvMain.setAdapter(adapter);
        // Registered here and unregistered in onDestroy, so onGetEvent receives QyEvents only
        // while the fragment exists.
        EventBus.getDefault().register(this);
        adapter.setOnQyClickListener(new QyAdapter.OnQyClickListener() {
            @Override
            public void onZanClick(QyBean.ListBean qyDetailsBean) {
                // Only one like or unlike request can be in flight; the item is kept so the reply
                // can update it.
                if (isZan) {
                    isZan = false;
                    QyMainFragment.this.zanBean = qyDetailsBean;
                    Map<String, Object> map = new HashMap<>();
                    map.put("sourceId", qyDetailsBean.getId());
                    // Uses the same source type 11 that the share dialog receives.
                    map.put("sourceType", 11);
                    zanPresenter.zan(map);
                }
            }

            @Override
            public void onUnZanClick(QyBean.ListBean qyDetailsBean) {
                if (isZan) {
                    isZan = false;
                    QyMainFragment.this.zanBean = qyDetailsBean;
                    Map<String, Object> map = new HashMap<>();
                    map.put("sourceId", qyDetailsBean.getId());
                    map.put("sourceType", 11);
                    zanPresenter.unZan(map);
                }
            }

            @Override
            public void onShareClick(QyBean.ListBean qyDetailsBean) {
                // Stored first because shareDialog and deleteQy read the field, not the parameter.
                QyMainFragment.this.qyDetailsBean = qyDetailsBean;
                shareDialog(QyMainFragment.this.qyDetailsBean.getId(), 11, "", QyMainFragment.this.qyDetailsBean.getContent());
            }
        });
        // One listener serves both the QQ share calls and the result routing in onActivityResult.
        listener = new ShareDialog.BaseUiListener();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Load-more clears the outside refresh flag and calls loadMoreData before request, so the
        // map is built from the page state loadMoreData leaves behind.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isRefresh = false;
            refreshHelper.loadMoreData();
            request();
        });
        // The first page loads as soon as the data setup runs.
        request();
    }

    private void request() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", refreshHelper.pageNo);
        map.put("pageSize", refreshHelper.pageSize);
        // Search mode sends only the keyword, for example keyWord "cat" with no petType. List mode
        // sends petType only when it is non-zero.
        if (!isSearch) {
            if (petType != 0) {
                map.put("petType", petType);
            }
        } else {
            map.put("keyWord", keyWord);
        }
        map.put("status", 2);
        // viewUserId is added only when UserInfoManager has a user; the id itself comes from
        // LoginInfoManager.
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            map.put("viewUserId", LoginInfoManager.getInstance().getLoginInfo().getId());
        }
        publishQyPresenter.getQyList(map);
    }

    @Override
    public void getQyList(QyBean qyBean) {
        // On a refresh the list is cleared before the reply is checked, so an empty or failed page
        // also leaves the list empty.
        if (refreshHelper.isRefresh) {
            datas.clear();
        }
        // With no list in the reply, both indicators are stopped and no more data is signalled; a
        // load-more keeps the items it already had.
        if (qyBean == null || qyBean.getList() == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefreshWithNoMoreData();
        } else {
            if (refreshHelper.isRefresh) {
                adapter.notifyItemRangeRemoved(0, refreshHelper.getDatas().size());
                refreshHelper.finishRefresh(qyBean.getList());
            } else {
                refreshHelper.finishLoadMore(qyBean.getList());
            }
            // isIsLastPage decides whether further load-more is allowed.
            refreshHelper.loadComplete(qyBean.isIsLastPage());
        }
        adapter.notifyDataSetChanged();
        // Empty data switches the page to EmptyCallback, and any data switches it back to the
        // list.
        if (refreshHelper.getDatas().size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
        if (isRefresh) {
            EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
        }
    }

    @Override
    public void addQyInfo(String s) {

    }

    @Override
    public void updateQy(String s) {

    }

    @Override
    public void getQyDetails(QyDetailsBean qyDetails) {

    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both sub-presenters are also kept as fields, because request and the click handlers call
        // them directly.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        publishQyPresenter = new PublishQyPresenter();
        multiplePresenter.addPresenter(publishQyPresenter);
        zanPresenter = new ZanPresenter();
        multiplePresenter.addPresenter(zanPresenter);
        return multiplePresenter;
    }

    @Override
    public void onFail(String errorMessage) {
        // Resets the like gate on any failure, whichever presenter reported it, so the like button
        // is not left locked.
        isZan = true;
        if (isRefresh) {
            EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
        }
    }

    /**
     * 供外界按宠物类型刷新调用
     */
    public void refreshData(boolean isRefresh, int petType) {
        // Calls made before initView are dropped entirely, including the new petType.
        if (isInit) {
            this.isRefresh = isRefresh;
            this.petType = petType;
            if (refreshHelper != null) {
                // The helper is reset before request, so the query asks for a fresh first load.
                refreshHelper.refreshData();
            }
            request();
        }
    }

    /**
     * 供外界刷新调用
     */
    public void refreshData(boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (refreshHelper != null) {
            refreshHelper.refreshData();
        }
        request();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(QyEvent qyEvent) {
        // The refresh flag is checked first, then the zan flag; any other event is treated as a
        // comment-count update.
        if (qyEvent.isRefresh()) {
            refreshData(false);
        } else if (qyEvent.isZan()) {
            for (int i = 0; i < datas.size(); i++) {
                // Only the first item whose id matches is updated, then the loop stops; no match
                // changes nothing.
                if (qyEvent.getId().equals(datas.get(i).getId())) {
                    datas.get(i).setLikeNum(qyEvent.getLikeNum());
                    datas.get(i).setLikeType(qyEvent.getLikeType());
                    adapter.notifyItemRangeRemoved(0, datas.size());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            for (int i = 0; i < datas.size(); i++) {
                if (qyEvent.getId().equals(datas.get(i).getId())) {
                    datas.get(i).setReplayNum(qyEvent.getCommentsCount());
                    adapter.notifyItemRangeRemoved(0, datas.size());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus first; unregistering the share dialog's API runs in a try, so
        // a failure there is only printed.
        EventBus.getDefault().unregister(this);
        if (shareDialog != null) {
            try {
                shareDialog.getApi().unregisterApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void zan(String s) {
        // On success the held item gets likeType 2 and one more like, for example 5 becomes 6,
        // then a MeEvent(true) is posted. With no held item, only the gate is reset.
        isZan = true;
        if (zanBean != null) {
            zanBean.setLikeType(2);
            int num = zanBean.getLikeNum() + 1;
            zanBean.setLikeNum(num);
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new MeEvent(true));
        }
    }

    @Override
    public void unZan(String s) {
        isZan = true;
        if (zanBean != null) {
            // The reverse of zan: likeType becomes 1 and the count drops by one, for example 6
            // becomes 5.
            zanBean.setLikeType(1);
            int num = zanBean.getLikeNum() - 1;
            zanBean.setLikeNum(num);
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new MeEvent(true));
        }
    }

    /**
     * 分享弹窗
     */
    private void shareDialog(String shareId, int shareType, String shareTitle, String shareDesc) {
        // Uses the stored post: its first image becomes the share picture, or an empty string if
        // it has no images.
        if (qyDetailsBean == null) {
            return;
        }
        String url = "";
        if (qyDetailsBean.getBaseFileStorageList() != null && qyDetailsBean.getBaseFileStorageList().size() != 0) {
            url = qyDetailsBean.getBaseFileStorageList().get(0).getImageUrl();
        }
        UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfo();
        boolean isShowDelete = false;
        // Delete is offered only when a user is present and that user's id equals the post's
        // userId.
        if (userInfo != null && qyDetailsBean.getUserId().equals(userInfo.getId())) {
            isShowDelete = true;
        }
        // A new dialog is built on every share and replaces the field, so onActivityResult and
        // onDestroy always see the latest one.
        shareDialog = new ShareDialog(mContext, isShowDelete);
        String finalUrl = url;
        shareDialog.setOnShareClickListener(target -> {
            // WeChat targets send to a chat session or to the timeline; QQ targets pass 0 or 1.
            // Each one first checks that its client app is installed and shows a toast if it is
            // not.
            if (target == ShareDialog.SHARE_WECHAT) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                } else {
                    shareDialog.shareWechat(shareId, shareType, qyDetailsBean.getUserName(), shareDesc, SendMessageToWX.Req.WXSceneSession, finalUrl);
                }
            } else if (target == ShareDialog.SHARE_FRIEND) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                } else {
                    shareDialog.shareWechat(shareId, shareType, qyDetailsBean.getUserName(), shareDesc, SendMessageToWX.Req.WXSceneTimeline, finalUrl);
                }
            } else if (target == ShareDialog.SHARE_QQ) {
                if (!shareDialog.getTencent().isQQInstalled(mContext)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                } else {
                    shareDialog.shareQQ(shareId, shareType, qyDetailsBean.getUserName(), shareDesc, 0, finalUrl, listener);
                }
            } else if (target == ShareDialog.SHARE_ZONE) {
                if (!shareDialog.getTencent().isQQInstalled(mContext)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                } else {
                    shareDialog.shareQQ(shareId, shareType, qyDetailsBean.getUserName(), shareDesc, 1, finalUrl, listener);
                }
            } else if (target == ShareDialog.SHARE_DELETE) {//删除
                if (qyDetailsBean == null) return;
                deleteQy();
            }
        });
        shareDialog.show();
    }

    private void deleteQy() {
        if (qyDetailsBean == null) {
            return;
        }
        // The progress dialog is hidden in both onSuccess and onFail.
        showProgressDialog();
        CgxDeleteModel.newInstance().deleteQy(qyDetailsBean.getId(), new ResultCallback<HttpResult<String>>() {
            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onSuccess(HttpResult<String> data) {
                hideProgressDialog();
                // A successful delete reloads from the first page with isRefresh false, so no
                // AreaEvent is posted.
                if (data.isSuccess()) {
                    refreshData(false);
                } else {
                    ToastUtils.showToast(data.exceptionMessage);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                hideProgressDialog();
                ToastUtils.showToast(errorMessage);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ result routing happens only once a share dialog exists; both branches still call
        // super.
        if (shareDialog != null) {
            shareDialog.getTencent();
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
            // For these two request codes, handleResultData is also given the same listener.
            if (requestCode == 10100 || requestCode == 11101) {
                Tencent.handleResultData(data, listener);
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
