/*
 * Shows a two-column staggered feed of featured posts, either the regional feed or keyword search
 * results depending on the arguments, and lets the user like or unlike cards. Every load goes
 * through request(), which builds a parameter map from the current type, region, pet filter and
 * RefreshHelper paging; the presenter's reply arrives in getChoicenessList, which turns posts that
 * have at least one attached file into image or video cards. Like and unlike share the isZan flag
 * and keep the tapped card in choicenessBean until zan or unZan answers. EventBus delivers refresh
 * and like-count updates from other screens, registered in initView and unregistered in onDestroy.
 */
package com.evlatro.pet.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.ChoicenessContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.ChoicenessBean;
import com.evlatro.pet.model.entity.DynamicBean;
import com.evlatro.pet.model.event.AreaEvent;
import com.evlatro.pet.model.event.ChoicenessMainEvent;
import com.evlatro.pet.presenter.ChoicenessPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.ChoicenessAdapter;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.weigit.MyStaggeredGridLayoutManager;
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
 * @类描述 精选主页
 **/
public class ChoicenessMainFragment extends BaseMVPFragment<MultiplePresenter> implements ChoicenessContract.IChoicenessView, ChoicenessAdapter.OnSelectTypeClickListener, ZanContract.IZanView {

    /**
     * Filled by ChoicenessMainFragment_ViewBinding from the layout given by getLayoutId.
     */
    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The same list instance is handed to both the adapter and RefreshHelper.setDatas, so the
     * adapter is told about changes through the notify calls made after the helper's finish
     * methods.
     */
    private List<ChoicenessBean> datas = new ArrayList<>();
    private RefreshHelper<ChoicenessBean> refreshHelper;
    private ChoicenessAdapter choicenessAdapter;
    private ChoicenessPresenter choicenessPresenter;
    /**
     * Feed category sent as the type parameter; starts at 2 and is replaced by onSelectTypeClick.
     */
    private int type = 2;
    private UserInfoBean userInfoBean;
    /**
     * Pet filter from setUserInfoBean; 0 means no petType parameter is sent.
     */
    private int isWxr = 0;
    /**
     * Set in initView so updatePosition and scrollTop do nothing before the views exist.
     */
    private boolean isInit = false;
    private String keyWord="";
    /**
     * Search mode switches request to keyword parameters with one fixed page and leaves out the
     * header card.
     */
    private boolean isSearch=false;
    private ZanPresenter zanPresenter;
    /**
     * Card whose like or unlike reply is pending; zan and unZan update this object.
     */
    private ChoicenessBean choicenessBean;
    /**
     * True while no like or unlike call is pending; cleared on tap and restored in zan, unZan and
     * onFail, so taps in between are ignored.
     */
    private boolean isZan=true;
    /**
     * Whether the scroll-to-top hint has been shown, loaded from SPDataManager and stored once the
     * hint appears.
     */
    private boolean isFirst;

    /**
     * Arguments set here are read back in initView.
     */
    public static ChoicenessMainFragment newInstance(String keyWord,boolean isSearch) {
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);
        bundle.putBoolean("isSearch", isSearch);
        ChoicenessMainFragment fragment = new ChoicenessMainFragment();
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
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        keyWord=getArguments().getString("keyWord");
        isSearch=getArguments().getBoolean("isSearch");
        MyStaggeredGridLayoutManager layoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvMain.setLayoutManager(layoutManager);
        // setPadding takes pixels, so this is 10px on each side.
        rvMain.setPadding(10, 0, 10, 0);
        choicenessAdapter = new ChoicenessAdapter(datas);
        choicenessAdapter.setOnSelectTypeClickListener(this);
        rvMain.setAdapter(choicenessAdapter);
        // Page size 20 for the normal feed; search mode sends its own size of 100 instead.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // request reads refreshHelper.pageNo, so the helper's paging call must come before
                // it.
                refreshHelper.loadMoreData();
                request(type);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request(type);
            }
        });
        isFirst = SPDataManager.getInstance().isFirst();
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only checked when a drag starts and the hint has not yet been shown.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isFirst) {
                    try {
                        MyStaggeredGridLayoutManager layoutManager = (MyStaggeredGridLayoutManager) rvMain.getLayoutManager();
                        // Passing null lets the manager allocate one entry per column; first[0] is
                        // the top visible position of the first column, e.g. 6 exceeds 4, so the
                        // hint shows once and the flag is persisted.
                        int[] first = layoutManager.findFirstVisibleItemPositions(null);
                        if (first != null) {
                            if (first[0] > 4) {
                                ToastUtils.showToast("双击精选可以置顶");
                                SPDataManager.getInstance().setFirst(true);
                                isFirst = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        request(type);
    }

    /**
     * Builds the list query and hands it to the presenter; the reply comes back in
     * getChoicenessList.
     */
    private void request(int type) {
        Map<String, Object> map = new HashMap<>();
        if(!isSearch){
            // Region is added only after setUserInfoBean has supplied a user.
            if (userInfoBean != null) {
                map.put("cityId", userInfoBean.getCityId());
                map.put("provinceId", userInfoBean.getProvinceId());
            }
            // The viewer id is sent only when a user profile is present.
            if (UserInfoManager.getInstance().getUserInfo() != null) {
                map.put("viewUserId", LoginInfoManager.getInstance().getLoginInfo().getId());
            }
            if (isWxr != 0) {
                map.put("petType", isWxr);
            }
            map.put("type", type);
            // Normal mode takes paging from RefreshHelper.
            map.put("pageNo", refreshHelper.pageNo);
            map.put("pageSize", refreshHelper.pageSize);
        }else {
            if(!TextUtils.isEmpty(keyWord)){
                map.put("keyWord",keyWord);
            }
            if (UserInfoManager.getInstance().getUserInfo() != null) {
                map.put("viewUserId", LoginInfoManager.getInstance().getLoginInfo().getId());
            }
            // Search always asks for page 1 with 100 items, whatever RefreshHelper's state.
            map.put("pageNo", 1);
            map.put("pageSize", 100);
        }
        // status 2 is sent in both modes.
        map.put("status", 2);
        choicenessPresenter.getChoicenessList(map);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Sub-presenters are kept in fields as they are added so request and the like handlers can
        // call them directly.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(choicenessPresenter = new ChoicenessPresenter());
        multiplePresenter.addPresenter(zanPresenter = new ZanPresenter());
        return multiplePresenter;
    }

    @Override
    public void onFail(String failMsg) {
        hideProgressDialog();
        // Any failure, list or like, re-enables like taps.
        isZan=true;
    }

    /**
     * Before initView creates refreshHelper, the values are only stored and used by the next
     * request; afterwards the feed reloads from a refresh at once.
     */
    public void setUserInfoBean(UserInfoBean userInfoBean, int isWxr) {
        this.userInfoBean = userInfoBean;
        Log.e("xkff","======精选刷新");
        this.isWxr = isWxr;
        if (refreshHelper != null) {
            refreshHelper.refreshData();
            request(type);
        }
    }

    @Override
    public void onSelectTypeClick(int type) {
        // Stored so later refreshes and load-more keep the chosen category.
        this.type = type;
        showProgressDialog();
        refreshHelper.refreshData();
        request(type);
    }

    @Override
    public void onZanClick(ChoicenessBean choicenessBean) {
        // Ignored while a previous like or unlike is pending.
        if (isZan) {
            isZan=false;
            this.choicenessBean = choicenessBean;
            Map<String, Object> map = new HashMap<>();
            map.put("sourceId", choicenessBean.getSourceId());
            map.put("sourceType", choicenessBean.getSourceType());
            zanPresenter.zan(map);
        }
    }

    @Override
    public void onUnZanClick(ChoicenessBean choicenessBean) {
        if (isZan) {
            isZan=false;
            this.choicenessBean = choicenessBean;
            Map<String, Object> map = new HashMap<>();
            map.put("sourceId", choicenessBean.getSourceId());
            map.put("sourceType", choicenessBean.getSourceType());
            zanPresenter.unZan(map);
        }
    }

    @Override
    public void getChoicenessList(ChoicenessBean.DataBean bean) {
        hideProgressDialog();
        List<ChoicenessBean> choicenessBeans = new ArrayList<>();
        if (bean != null && bean.getList() != null) {
            for (int i = 0; i < bean.getList().size(); i++) {
                DynamicBean.DataBean.ListBean listBean = bean.getList().get(i);
                if (listBean.getBaseFileStorageList() != null && listBean.getBaseFileStorageList().size() > 0) {
                    if (listBean.getBaseFileStorageList().get(0).getFileType() == 1) {
                        choicenessBeans.add(new ChoicenessBean(listBean.getId(), listBean.getBaseFileStorageList().get(0).getImageUrl(),
                                listBean.getContent(), listBean.getUserName(), listBean.getUserAvatar(), ""+listBean.getLikeNum(), ChoicenessBean.CHOICENESS_IMG,listBean.getLikeType(),
                                listBean.getSourceType(),listBean.getSourceId(),listBean.getBaseFileStorageList()));
                    } else {
                        String imgUrl = "";
                        if (!TextUtils.isEmpty(listBean.getBaseFileStorageList().get(0).getPreviewImageUrl())) {
                            imgUrl = listBean.getBaseFileStorageList().get(0).getPreviewImageUrl();
                        } else {
                            imgUrl = listBean.getBaseFileStorageList().get(0).getImageUrl();
                        }
                        choicenessBeans.add(new ChoicenessBean(listBean.getId(), imgUrl,
                                listBean.getContent(), listBean.getUserName(), listBean.getUserAvatar(), ""+listBean.getLikeNum(), ChoicenessBean.CHOICENESS_VIDEO,listBean.getLikeType(),
                                listBean.getSourceType(),listBean.getSourceId(),listBean.getBaseFileStorageList()));
                    }
                }
            }
        }
        // On refresh the old rows are reported removed using the old list size before
        // finishRefresh replaces them.
        if (refreshHelper.isRefresh) {
            // Outside search, a header card goes first and AreaEvent signals that the refresh
            // finished.
            if(!isSearch){
                EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
            choicenessBeans.add(0, new ChoicenessBean("", "", "",
                    "", "", "", ChoicenessBean.CHOICENESS_HEAD,0,0,"",null));
                }
            choicenessAdapter.notifyItemRangeRemoved(0, refreshHelper.getDatas().size());
            refreshHelper.finishRefresh(choicenessBeans);

        } else {
            refreshHelper.finishLoadMore(choicenessBeans);
        }
        // A null reply is also treated as the last page.
        refreshHelper.loadComplete(bean == null || bean.isIsLastPage());
        choicenessAdapter.notifyDataSetChanged();
    }

    public boolean isInit() {
        return isInit;
    }

    public void updatePosition() {
        if (isInit) {
            rvMain.smoothScrollToPosition(0);
        }
    }

    @Override
    public void zan(String result) {
        isZan=true;
        if (choicenessBean != null) {
            choicenessBean.setIsStar(2);
            // The count string is parsed and rewritten, e.g. "12" becomes "13"; MeEvent tells
            // other screens to update.
            choicenessBean.setStarCount(String.valueOf(Integer.parseInt(choicenessBean.getStarCount()) + 1));
            EventBus.getDefault().post(new MeEvent(true));
        }
        // The adapter is redrawn even when no card was pending.
        choicenessAdapter.notifyDataSetChanged();
    }

    @Override
    public void unZan(String result) {
        isZan=true;
        if (choicenessBean != null) {
            choicenessBean.setIsStar(1);
            // Same as zan, but sets the like state to 1 and lowers the count, e.g. "13" becomes
            // "12".
            choicenessBean.setStarCount(String.valueOf(Integer.parseInt(choicenessBean.getStarCount()) - 1));
            EventBus.getDefault().post(new MeEvent(true));
        }
        choicenessAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(ChoicenessMainEvent event) {
        // A non-refresh event updates the first card whose sourceId matches the event id, then
        // stops; a refresh event reloads from page one.
        if(!event.isRefresh()){
            for (int i=0;i<datas.size();i++){
                String id= datas.get(i).getSourceId();
                if(event.getId().equals(id)){
                    datas.get(i).setStarCount(event.getZanCount());
                    datas.get(i).setIsStar(event.getLikeType());
                    choicenessAdapter.notifyItemRangeRemoved(0, datas.size());
                    choicenessAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }else{
            refreshHelper.refreshData();
            request(type);
        }
    }

    /**
     * 滚动置顶
     */
    public void scrollTop() {
        // Guards on views and adapter so a call before initView does nothing.
        if (isInit && choicenessAdapter != null && rvMain != null) {
            rvMain.smoothScrollToPosition(0);
        }
    }
}
