/*
 * Shows a paged list of ZrBean items in a RecyclerView with load-more paging, filtered either by
 * pet type or by a search keyword taken from the fragment arguments. request() builds the query
 * from RefreshHelper's page counters and sends it through PublishZrPresenter; getZrList merges
 * each page into the datas list that RefreshHelper and ZrAdapter both hold. Like and unlike taps
 * go through ZanPresenter and patch the tapped item locally, while share taps open a ShareDialog
 * for WeChat or QQ targets or deletion. EventBus ZrEvents from other screens trigger a reload or
 * patch like and comment counts, and a refresh started with isRefresh true ends by posting
 * AreaEvent.REFRESH_FINISH. initView must run before initData, since request() reads
 * refreshHelper.
 */
package com.evlatro.pet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.CgxDeleteModel;
import com.evlatro.pet.model.PublishZrContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.entity.ZrBean;
import com.evlatro.pet.model.entity.ZrDetailsBean;
import com.evlatro.pet.model.event.AreaEvent;
import com.evlatro.pet.model.event.ZrEvent;
import com.evlatro.pet.presenter.PublishZrPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.ZrAdapter;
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

public class ZrMainFragment extends BaseMVPFragment<MultiplePresenter>
        implements PublishZrContract.IPublishZrView, ZanContract.IZanView {

    /**
     * Both views are assigned by ZrMainFragment_ViewBinding and cleared again on unbind.
     */
    @BindView(R.id.rvMain) RecyclerView rvMain;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;

    private RefreshHelper refreshHelper;
    /**
     * One list instance, handed to both RefreshHelper and ZrAdapter, so a page merged by the
     * helper shows up in the adapter after a notify call.
     */
    private List<ZrBean.ListBean> datas = new ArrayList<>();
    private PublishZrPresenter publishZrPresenter;
    private ZrAdapter adapter;
    /**
     * Decides only whether a finished or failed load posts AreaEvent.REFRESH_FINISH; load-more
     * resets it to false.
     */
    private boolean isRefresh = false;
    /**
     * Zero means no petType filter is sent in request().
     */
    private int petType;
    /**
     * Set in initView so that refreshData(boolean, int) does nothing before the views and
     * RefreshHelper exist.
     */
    private boolean isInit = false;
    /** 是否可以点赞 */
    private boolean isZan = true;
    /**
     * Like responses apply to zanBean, the item last tapped for like or unlike, rather than looking
     * up the row again.
     */
    private ZanPresenter zanPresenter;
    /**
     * The item whose share dialog was opened last; shareDialog() and deleteZr() read this field
     * rather than their parameters.
     */
    private ZrBean.ListBean zrDetailsBean;
    private ZrBean.ListBean zanBean;

    /**
     * Replaced on every share tap; onDestroy and onActivityResult act on the latest instance only.
     */
    private ShareDialog shareDialog;
    /** QQ分享的监听事件 */
    private ShareDialog.BaseUiListener listener;

    /**
     * initView reads these arguments, so the fragment expects to be created here; with isSearch
     * true the keyword is sent and petType is ignored.
     */
    public static ZrMainFragment newInstance(int petType, boolean isSearch, String keyWord) {
        Bundle bundle = new Bundle();
        bundle.putInt("petType", petType);
        bundle.putBoolean("isSearch", isSearch);
        bundle.putString("keyWord", keyWord);
        ZrMainFragment fragment = new ZrMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        isInit = true;
        petType = getArguments().getInt("petType");
        // isSearch and keyWord are declared further down, but field initializers run at
        // construction, so these argument values overwrite their defaults.
        isSearch = getArguments().getBoolean("isSearch");
        keyWord = getArguments().getString("keyWord");
        rvMain.setLayoutManager(new MyLinearLayoutManager(mContext));
        // Pages of 20 items; the helper gets the same datas list that the adapter receives.
        refreshHelper = new RefreshHelper<ZrBean.ListBean>(20, refreshLayout);
        refreshHelper.setDatas(datas);
        adapter = new ZrAdapter(datas);
        rvMain.setAdapter(adapter);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        adapter.setOnZrClickListener(new ZrAdapter.OnZrClickListener() {
            @Override
            public void onZanClick(ZrBean.ListBean zrDetailsBean) {
                // One like request at a time: further taps are dropped until zan, unZan or onFail
                // sets isZan back to true.
                if (isZan) {
                    isZan = false;
                    // Kept so the response callback can update this exact item without searching
                    // datas.
                    ZrMainFragment.this.zanBean = zrDetailsBean;
                    Map<String, Object> map = new HashMap<>();
                    map.put("sourceId", zrDetailsBean.getId());
                    map.put("sourceType", 13);
                    zanPresenter.zan(map);
                }
            }

            @Override
            public void onUnZanClick(ZrBean.ListBean zrDetailsBean) {
                if (isZan) {
                    isZan = false;
                    ZrMainFragment.this.zanBean = zrDetailsBean;
                    Map<String, Object> map = new HashMap<>();
                    map.put("sourceId", zrDetailsBean.getId());
                    map.put("sourceType", 13);
                    zanPresenter.unZan(map);
                }
            }

            @Override
            public void onShareClick(ZrBean.ListBean zrDetailsBean) {
                // Stored first because shareDialog() returns early when this field is null and
                // reads the image list and user id from it.
                ZrMainFragment.this.zrDetailsBean = zrDetailsBean;
                shareDialog(ZrMainFragment.this.zrDetailsBean.getId(),
                        13,
                        ZrMainFragment.this.zrDetailsBean.getTitle(),
                        ZrMainFragment.this.zrDetailsBean.getContent());
            }
        });
        // One listener per view, shared by the QQ share calls and the Tencent result handling in
        // onActivityResult.
        listener = new ShareDialog.BaseUiListener();
    }

    private String keyWord = "";
    /** 判断是否是搜索 */
    private boolean isSearch = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // loadMoreData moves RefreshHelper to the next page before request() reads pageNo;
        // isRefresh is cleared so a later page never posts REFRESH_FINISH.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isRefresh = false;
            refreshHelper.loadMoreData();
            request();
        });
        request();
    }

    private void request() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", refreshHelper.pageNo);
        map.put("pageSize", refreshHelper.pageSize);
        // Example: petType 3 without search sends pageNo, pageSize, petType 3, status 2 and
        // viewUserId; with search it sends keyWord in place of petType.
        if (!isSearch) {
            if (petType != 0) { map.put("petType", petType); }
        } else {
            map.put("keyWord", keyWord);
        }
        map.put("status", 2);
        UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfo();
        // viewUserId is sent only when a user is logged in.
        if (userInfo != null) { map.put("viewUserId", userInfo.getId()); }
        publishZrPresenter.getZrList(map);
    }

    @Override
    public void getZrList(ZrBean zrBean) {
        // RefreshHelper's own isRefresh flag decides replace versus append; the fragment's
        // isRefresh field only controls the event posted below.
        if (refreshHelper.isRefresh) { datas.clear(); }
        //为空判断
        if (zrBean == null || zrBean.getList() == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefreshWithNoMoreData();
        } else {
            if (refreshHelper.isRefresh) {
                adapter.notifyItemRangeRemoved(0, refreshHelper.getDatas().size());
                refreshHelper.finishRefresh(zrBean.getList());
            } else {
                refreshHelper.finishLoadMore(zrBean.getList());
            }
            // Passes the server's last-page flag so the helper can turn load-more off.
            refreshHelper.loadComplete(zrBean.isIsLastPage());
        }
        adapter.notifyDataSetChanged();
        // The empty-state screen is shown whenever the merged list has no items, including after a
        // null response during a refresh.
        if (refreshHelper.getDatas().size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
        if (isRefresh) {
            EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
        }
    }

    /**
     * Any failure reported to this view lands here, from either presenter, so it reopens the like
     * gate, ends both spinners and still reports REFRESH_FINISH.
     */
    @Override
    public void onFail(String message) {
        isZan = true;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (isRefresh) {
            EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
        }
    }

    @Override
    public void getZrDetails(ZrDetailsBean zrDetailsBean) {

    }

    @Override
    public void addZrInfo(String msg) {

    }

    @Override
    public void updateZr(String msg) {

    }

    /**
     * Before initView this call is ignored; afterwards it switches petType and reloads, e.g.
     * refreshData(true, 2) fetches the first pet-type-2 page and then posts REFRESH_FINISH.
     */
    public void refreshData(boolean isRefresh, int type) {
        if (isInit) {
            this.isRefresh = isRefresh;
            this.petType = type;
            if (refreshHelper != null) { refreshHelper.refreshData(); }
            request();
        }
    }

    /**
     * Unlike the two-argument form, this keeps the current petType and skips the isInit check;
     * ZrEvent refreshes and successful deletes call it with false.
     */
    public void refreshData(boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (refreshHelper != null) { refreshHelper.refreshData(); }
        request();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both presenters sit behind one MultiplePresenter bound to this view, which is why a
        // single onFail serves list and like requests alike.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        publishZrPresenter = new PublishZrPresenter();
        multiplePresenter.addPresenter(publishZrPresenter);
        zanPresenter = new ZanPresenter();
        multiplePresenter.addPresenter(zanPresenter);
        return multiplePresenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(ZrEvent event) {
        if (event.isRefresh()) {
            refreshData(false);
        } else if (event.isZan()) {
            for (int i = 0; i < datas.size(); i++) {
                if (event.getId().equals(datas.get(i).getId())) {
                    datas.get(i).setLikeNum(event.getLikeNum());
                    datas.get(i).setLikeType(event.getLikeType());
                    adapter.notifyItemRangeRemoved(0, datas.size());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            for (int i = 0; i < datas.size(); i++) {
                if (event.getId().equals(datas.get(i).getId())) {
                    datas.get(i).setReplayNum(event.getCommentsCount());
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
        EventBus.getDefault().unregister(this);
        // Unregisters the app through the most recent dialog's API; any exception is printed
        // rather than rethrown.
        if (shareDialog != null) {
            try {
                shareDialog.getApi().unregisterApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void zan(String msg) {
        // Reopens the like gate before the item is patched.
        isZan = true;
        if (zanBean != null) {
            // Marks the item liked with likeType 2 and raises the count, e.g. 5 becomes 6;
            // MeEvent(true) is then posted on EventBus.
            zanBean.setLikeType(2);
            int likeNum = zanBean.getLikeNum() + 1;
            zanBean.setLikeNum(likeNum);
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new MeEvent(true));
        }
    }

    @Override
    public void unZan(String msg) {
        isZan = true;
        if (zanBean != null) {
            // Sets likeType 1 and lowers the count, e.g. 6 becomes 5, without a floor at zero.
            zanBean.setLikeType(1);
            int likeNum = zanBean.getLikeNum() - 1;
            zanBean.setLikeNum(likeNum);
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new MeEvent(true));
        }
    }

    /**
     * 点击分享按钮
     */
    private void shareDialog(String id, int type, String title, String content) {
        if (zrDetailsBean == null) { return; }
        String imageUrl = "";
        // The first stored image becomes the share image; with no images an empty URL is passed.
        if (zrDetailsBean.getBaseFileStorageList() != null
                && zrDetailsBean.getBaseFileStorageList().size() != 0) {
            imageUrl = zrDetailsBean.getBaseFileStorageList().get(0).getImageUrl();
        }

        boolean isCreator = false;
        UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfo();
        // The dialog receives whether the logged-in user's id equals the item's userId; with no
        // login it is false.
        if (userInfo != null && zrDetailsBean.getUserId().equals(userInfo.getId())) {
            isCreator = true;
        }
        shareDialog = new ShareDialog(mContext, isCreator);
        // An effectively final copy that the click lambda below can capture.
        String finalImageUrl = imageUrl;
        shareDialog.setOnShareClickListener(shareType -> {
            // Both WeChat options and both QQ options check that the app is installed first and
            // show a toast instead of sharing if it is not; WeChat uses session or timeline
            // scenes, and QQ passes 0 or 1.
            if (shareType == ShareDialog.SHARE_WECHAT) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                    return;
                }
                shareDialog.shareWechat(id, type, zrDetailsBean.getUserName(), content, SendMessageToWX.Req.WXSceneSession, finalImageUrl);
            } else if (shareType == ShareDialog.SHARE_FRIEND) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                    return;
                }
                shareDialog.shareWechat(id, type, zrDetailsBean.getUserName(), content, SendMessageToWX.Req.WXSceneTimeline, finalImageUrl);
            } else if (shareType == ShareDialog.SHARE_QQ) {
                if (!shareDialog.getTencent().isQQInstalled(mContext)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                    return;
                }
                shareDialog.shareQQ(id, type, zrDetailsBean.getUserName(),
                        content, 0, finalImageUrl, listener);
            } else if (shareType == ShareDialog.SHARE_ZONE) {
                if (!shareDialog.getTencent().isQQInstalled(mContext)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                    return;
                }
                shareDialog.shareQQ(id, type, zrDetailsBean.getUserName(),
                        content, 1, finalImageUrl, listener);
            } else if (shareType == ShareDialog.SHARE_DELETE) {
                if (zrDetailsBean == null) { return; }
                deleteZr();
            }
        });
        shareDialog.show();
    }

    private void deleteZr() {
        if (zrDetailsBean == null) { return; }
        // The progress dialog is hidden in both the success and the failure callback.
        showProgressDialog();
        CgxDeleteModel.newInstance().deleteZr(zrDetailsBean.getId(),
                new ResultCallback<HttpResult<String>>() {
                    @Override
                    public void onSuccess(HttpResult<String> stringHttpResult) {
                        hideProgressDialog();
                        // A successful delete reloads the list with isRefresh false, so no
                        // REFRESH_FINISH is posted; a failed result shows its exceptionMessage.
                        if (stringHttpResult.isSuccess()) { refreshData(false); }
                        else { ToastUtils.showToast(stringHttpResult.exceptionMessage); }
                    }

                    @Override
                    public void onFail(String message) {
                        hideProgressDialog();
                        ToastUtils.showToast(message);
                    }

                    @Override
                    public void onDisposable(Disposable disposable) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With a share dialog present every result goes to the Tencent SDK first, and only the two
        // listed request codes also reach handleResultData and super; without one the result goes
        // straight to super.
        if (shareDialog != null) {
            shareDialog.getTencent();
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
            if (requestCode == 10100
                    || requestCode == 11101) {
                Tencent.handleResultData(data, listener);
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the rvMain and refreshLayout ids that the binding class looks
        // up.
        return R.layout.fragment_main_recyclerview;
    }
}
