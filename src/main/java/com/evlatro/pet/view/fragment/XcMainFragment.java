/*
 * Shows a paged list of XcBean.ListBean items in a pull-to-refresh RecyclerView, loaded through
 * PublishXcPresenter. newInstance stores the filter (pet type or search keyword) as arguments.
 * initView reads them and wires one shared data list to the adapter and RefreshHelper, then
 * initData requests the first page. The presenter answers through getXcList, which merges the
 * page, updates the empty state and may post AreaEvent.REFRESH_FINISH. XcEvent posts patch like
 * and reply counts in place, and tapping an item opens a ShareDialog whose delete option, shown to
 * the item's owner, removes it and reloads the list.
 */
package com.evlatro.pet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.CgxDeleteModel;
import com.evlatro.pet.model.PublishXcContract;
import com.evlatro.pet.model.entity.XcBean;
import com.evlatro.pet.model.entity.XcDetailsBean;
import com.evlatro.pet.model.event.AreaEvent;
import com.evlatro.pet.model.event.XcEvent;
import com.evlatro.pet.presenter.PublishXcPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.XcAdapter;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.share.ShareDialog;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyScrollCallback;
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

public class XcMainFragment extends BaseMVPFragment<MultiplePresenter> implements PublishXcContract.IPublishXcView {

    @BindView(R.id.rvMain)
    RecyclerView rvMain;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private RefreshHelper refreshHelper;

    private PublishXcPresenter publishXcPresenter;

    private XcAdapter xcAdapter;

    /**
     * One list instance is handed to both refreshHelper and the adapter and is never reassigned,
     * so every page merge and event patch shows up in the adapter after a notify call.
     */
    private List<XcBean.ListBean> datas = new ArrayList<>();

    /**
     * Set in initView; the two-argument refreshData returns early until then because refreshHelper
     * and the views do not exist yet.
     */
    private boolean isInit = false;
    /**
     * Holds the last value passed to refreshData; while true, every list response or failure posts
     * AreaEvent.REFRESH_FINISH.
     */
    private boolean isRefresh = false;
    /**
     * Zero means no pet-type filter: request() then omits the petType key.
     */
    private int petType;

    private boolean isSearch = false;
    private String keyWord = "";

    /**
     * Values go into the argument Bundle rather than fields so the framework restores them when it
     * recreates the fragment.
     */
    public static XcMainFragment newInstance(int petType, boolean isSearch, String keyWord) {
        Bundle bundle = new Bundle();
        bundle.putInt("petType", petType);
        bundle.putBoolean("isSearch", isSearch);
        bundle.putString("keyWord", keyWord);
        XcMainFragment fragment = new XcMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    @Override
    protected void initView(View view) {
        isInit = true;
        // Relies on the fragment having been built through newInstance; with no arguments
        // getArguments() returns null and this line throws.
        petType = getArguments().getInt("petType");

        isSearch = getArguments().getBoolean("isSearch");
        keyWord = getArguments().getString("keyWord");

        rvMain.setLayoutManager(new MyLinearLayoutManager(mContext));
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        xcAdapter = new XcAdapter(datas);
        rvMain.setAdapter(xcAdapter);
        // Registration is undone in onDestroy; onGetEvent receives XcEvent posts only in between.
        EventBus.getDefault().register(this);

        // The tapped item is stored in xcDetailsBean first because shareDialog and deleteXc read
        // the image list, owner id and item id from that field, not from their parameters.
        xcAdapter.setOnXcClickListener(xcDetailsBean -> {
            this.xcDetailsBean = xcDetailsBean;
            shareDialog(xcDetailsBean.getId(), 12, this.xcDetailsBean.getTitle(), this.xcDetailsBean.getContent());
        });

        // Created once and reused by every QQ share and by onActivityResult.
        listener = new ShareDialog.BaseUiListener();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        request();
    }

    /**
     * Builds the list query from the helper's paging state. For example, a non-search fragment
     * with petType 3 sends pageNo, pageSize, petType=3, status=2 and viewUserId when logged in; in
     * search mode keyWord is sent and petType is left out.
     */
    private void request() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", refreshHelper.pageNo);
        map.put("pageSize", refreshHelper.pageSize);
        if (!isSearch) {
            if (petType != 0 ) {
                map.put("petType", petType);
            }
        } else {
            map.put("keyWord", keyWord);
        }
        map.put("status", 2);
        // viewUserId is added only when a user is logged in; otherwise the key is absent.
        UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            map.put("viewUserId", userInfoBean.getId());
        }
        publishXcPresenter.getXcList(map);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // publishXcPresenter is assigned here, and request() dereferences it, so this must run
        // before initData.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        publishXcPresenter = new PublishXcPresenter();
        multiplePresenter.addPresenter(publishXcPresenter);
        return multiplePresenter;
    }

    /**
     * A failed list request leaves datas and the empty state untouched; it only ends a pending
     * refresh signal.
     */
    @Override
    public void onFail(String message) {
        if(isRefresh){
            EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
        }
    }

    @Override
    public void addXcInfo(String message) {

    }

    @Override
    public void getXcDetails(XcDetailsBean xcDetailsBean) {

    }

    @Override
    public void updateXc(String message) {

    }

    /**
     * Merges one page of results into datas, then redraws and picks the empty or success state.
     */
    @Override
    public void getXcList(XcBean xcBean) {
        // Clearing happens before the null check, so a refresh that returns no list leaves the
        // screen empty and shows EmptyScrollCallback.
        if (refreshHelper.isRefresh) {
            datas.clear();
        }
        // A missing result ends both the refresh and load-more indicators and marks that no more
        // data follows.
        if(xcBean == null || xcBean.getList() == null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefreshWithNoMoreData();
        }else{
            // A refresh passes the page to finishRefresh, a next-page load to finishLoadMore;
            // loadComplete then receives the server's last-page flag.
            if (refreshHelper.isRefresh) {
                xcAdapter.notifyItemRangeRemoved(0, refreshHelper.getDatas().size());
                refreshHelper.finishRefresh(xcBean.getList());
            } else {
                refreshHelper.finishLoadMore(xcBean.getList());
            }
            refreshHelper.loadComplete(xcBean.isIsLastPage());
        }
        xcAdapter.notifyDataSetChanged();
        // Decided from the helper's list, which is the same datas instance the adapter shows.
        if (refreshHelper.getDatas().size() == 0)  {
            loadService.showCallback(EmptyScrollCallback.class);
        } else {
            loadService.showSuccess();
        }
        if(isRefresh){
            EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
        }
    }

    /**
     * Changes the pet-type filter and restarts paging through refreshHelper.refreshData before
     * requesting again.
     */
    public void refreshData(boolean isRefresh, int petType) {
        if(!isInit){
            return;
        }
        this.isRefresh = isRefresh;
        this.petType = petType;
        if(refreshHelper != null){
            refreshHelper.refreshData();
        }
        request();
    }

    /**
     * Keeps the current petType; used after an XcEvent refresh and after a successful delete.
     */
    public void refreshData(boolean isRefresh) {
        this.isRefresh = isRefresh;
        if(refreshHelper != null){
            refreshHelper.refreshData();
        }
        request();
    }

    /**
     * Delivered on the main thread, so the adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(XcEvent event) {
        // A refresh event reloads from the start without posting REFRESH_FINISH, since isRefresh
        // becomes false.
        if (event.isRefresh()) {
            refreshData(false);
        } else if (event.isZan()) {
            // Updates the like count and like type of the first item whose id matches, redraws and
            // stops; with no match nothing changes.
            for (int i = 0; i < datas.size(); i++) {
                if (event.getId().equals(datas.get(i).getId())) {
                    datas.get(i).setLikeNum(event.getLikeNum());
                    datas.get(i).setLikeType(event.getLikeType());
                    xcAdapter.notifyItemRangeRemoved(0, datas.size());
                    xcAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else {
            // Any event that is neither refresh nor like carries a comment count, copied into the
            // matching item's reply number.
            for (int i = 0; i < datas.size(); i++) {
                if (event.getId().equals(datas.get(i).getId())) {
                    datas.get(i).setReplayNum(event.getCommentsCount());
                    xcAdapter.notifyItemRangeRemoved(0, datas.size());
                    xcAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so a destroyed fragment stops receiving XcEvent.
        EventBus.getDefault().unregister(this);
        if (shareDialog != null) {
            // Exceptions from unregistering the share API are only printed so destruction always
            // completes.
            try {
                shareDialog.getApi().unregisterApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set by the item click listener and read later by the share and delete callbacks.
     */
    private XcBean.ListBean xcDetailsBean;
    private ShareDialog shareDialog;
    private ShareDialog.BaseUiListener listener;

    /**
     * Builds a new ShareDialog for the stored item each time. The image is the first stored file's
     * URL, or empty when the item has none. Delete is offered only when a logged-in user's id
     * equals the item's userId.
     */
    private void shareDialog(String id, int type, String title, String content) {
        if (xcDetailsBean == null) {
            return;
        }

        String imageUrl = "";

        if (xcDetailsBean.getBaseFileStorageList() != null && xcDetailsBean.getBaseFileStorageList().size() != 0) {
            imageUrl = xcDetailsBean.getBaseFileStorageList().get(0).getImageUrl();
        }

        boolean isDelete = false;
        UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            if (xcDetailsBean.getUserId().equals(userInfoBean.getId())) {
                isDelete = true;
            }
        }
        shareDialog = new ShareDialog(mContext, isDelete);
        // A copy is needed because the lambda can capture only effectively final locals, and
        // imageUrl is reassigned above.
        String finalImageUrl = imageUrl;
        // Each share target first checks that the matching app is installed; if not, a toast is
        // shown and nothing is sent.
        shareDialog.setOnShareClickListener(target -> {
            if (target == ShareDialog.SHARE_WECHAT) {
                //分享到微信好友
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                    return;
                }
                //分享到微信好友
                shareDialog.shareWechat(id, type, xcDetailsBean.getUserName(), content, SendMessageToWX.Req.WXSceneSession, finalImageUrl);
            } else if (target == ShareDialog.SHARE_FRIEND) {
                //分享到微信朋友圈
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                    return;
                }
                //分享到微信朋友圈
                shareDialog.shareWechat(id, type, xcDetailsBean.getUserName(), content, SendMessageToWX.Req.WXSceneTimeline, finalImageUrl);
            } else if (target == ShareDialog.SHARE_QQ) {
                //分享到QQ好友
                if (!shareDialog.getTencent().isQQInstalled(mContext)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                    return;
                }
                //分享到QQ好友
                shareDialog.shareQQ(id, type, xcDetailsBean.getUserName(), content, 0, finalImageUrl, listener);
            } else if (target == ShareDialog.SHARE_ZONE) {
                //分享到QQ空间
                if (!shareDialog.getTencent().isQQInstalled(mContext)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                    return;
                }
                //分享到QQ空间
                shareDialog.shareQQ(id, type, xcDetailsBean.getUserName(), content, 1, finalImageUrl, listener);
            } else if (target == ShareDialog.SHARE_DELETE) {
                if (xcDetailsBean == null) {
                    return;
                } else {
                    deleteXc();
                }
            }
        });
        shareDialog.show();
    }

    /**
     * Shows a progress dialog, deletes the stored item by id and hides the dialog on every
     * outcome. A successful result reloads the list from the first page; a server-side failure
     * shows its exceptionMessage and a transport failure shows the message passed in.
     */
    private void deleteXc() {
        if (xcDetailsBean == null) {
            return;
        }

        showProgressDialog();
        CgxDeleteModel.newInstance().deleteXc(xcDetailsBean.getId(), new ResultCallback<HttpResult<String>>() {
            // The request's Disposable is not kept.
            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onSuccess(HttpResult<String> stringHttpResult) {
                hideProgressDialog();
                if (stringHttpResult.isSuccess()) {
                    refreshData(false);
                } else {
                    ToastUtils.showToast(stringHttpResult.exceptionMessage);
                }
            }

            @Override
            public void onFail(String message) {
                hideProgressDialog();
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * Share results are forwarded to the Tencent SDK with the shared listener only after a share
     * dialog has been opened; both branches still call super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareDialog != null) {
            shareDialog.getTencent();
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
            if (requestCode == 10100 || requestCode == 11101) {
                Tencent.handleResultData(data, listener);
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
