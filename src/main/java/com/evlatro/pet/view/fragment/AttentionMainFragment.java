/*
 * Shows a feed of posts from followed users, topped by a row of recommended accounts, and drives
 * it through several presenters bundled into one MultiplePresenter. Outside search mode, request()
 * loads recommendations first; getRecommendList then asks for the follow list, and getFollowList
 * asks for those users' posts, which getAttentionDynamicList turns into AttentionMainBean rows.
 * Search mode skips recommendations and follows and queries posts by keyword. A scroll listener
 * autoplays the video row that settles at the top through one shared player field. Like, comment
 * and follow callbacks update the bean saved at tap time, then redraw the list.
 */
package com.evlatro.pet.view.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.AttentionContract;
import com.evlatro.pet.model.CommentsContract;
import com.evlatro.pet.model.FollowContract;
import com.evlatro.pet.model.HomeAttentionContract;
import com.evlatro.pet.model.RecommendContract;
import com.evlatro.pet.model.RecommendModel;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.AttentionBean;
import com.evlatro.pet.model.entity.AttentionMainBean;
import com.evlatro.pet.model.entity.CommentsBean;
import com.evlatro.pet.model.entity.DynamicBean;
import com.evlatro.pet.model.entity.RecommendBean;
import com.evlatro.pet.model.entity.ReplayBean;
import com.evlatro.pet.model.event.AreaEvent;
import com.evlatro.pet.model.event.AttentionMainEvent;
import com.evlatro.pet.presenter.AttentionPresenter;
import com.evlatro.pet.presenter.CommentsPresenter;
import com.evlatro.pet.presenter.FollowPresenter;
import com.evlatro.pet.presenter.HomeAttentionPresenter;
import com.evlatro.pet.presenter.RecommendPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.evlatro.pet.view.adapter.AttentionHeadAdapter;
import com.evlatro.pet.view.adapter.AttentionMainAdapter;
import com.evlatro.pet.view.adapter.holder.AttentionContentViewHolder;
import com.evlatro.pet.view.dialog.CommentsDialog;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.weigit.MyLinearLayoutManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each presenter answers through one of these view interfaces, and both adapters report taps
 * through the two click-listener interfaces.
 */
public class AttentionMainFragment extends BaseMVPFragment<MultiplePresenter> implements AttentionContract.IAttentionView,
        HomeAttentionContract.IHomeAttentionView, ZanContract.IZanView, CommentsContract.ICommentsView,
        RecommendContract.IRecommendView, FollowContract.IFollowView, AttentionContentViewHolder.OnAttentionClickListener,
        AttentionHeadAdapter.OnAttentionClickListener {

    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private UserInfoBean userInfoBean;
    private int isWxr;
    private AttentionMainAdapter adapter;
    /**
     * The same list object is passed to the adapter and to refreshHelper, and the scroll listener
     * reads rows from it by adapter position.
     */
    List<AttentionMainBean> datas = new ArrayList<>();
    private RefreshHelper refreshHelper;
    /**
     * Set in initView; updatePosition and setPlayer check it because outside callers may reach
     * them before the views are bound.
     */
    private boolean isInit = false;
    /**
     * Set when a comment is tapped without a token; onResume reloads the feed once and clears it.
     */
    private boolean isLogin = false;
    /**
     * The post last tapped for like or comment; zan, unZan and addComments change this bean, not
     * the row they were sent for.
     */
    private AttentionMainBean attentionMainBean;
    /**
     * The recommended account last tapped, read by follow() and unFollow() to know which entry to
     * change.
     */
    private RecommendBean.ListBean recommendBean;
    /**
     * Cleared and refilled rather than replaced, so this field always refers to the same list
     * object; every head row built here is given it.
     */
    private List<RecommendBean.ListBean> recommends = new ArrayList<>();

    private AttentionPresenter attentionPresenter;
    private HomeAttentionPresenter homeAttentionPresenter;
    private ZanPresenter zanPresenter;
    private CommentsPresenter commentsPresenter;
    private RecommendPresenter recommendPresenter;
    private FollowPresenter followPresenter;
    private CommentsDialog commentsDialog;
    /**
     * Adapter position of the top child at the last idle scroll, -1 before any. It lets the
     * listener skip a position it has already handled, and initPlayer reads the video URL from
     * this row.
     */
    int currentPosition = -1;
    private String keyWord = "";
    private boolean isSearch = false;
    /**
     * Static, so every instance shares it. Set in onDestroy, cleared in initView, and checked by the onHyhClick callback
     * so a late response is not applied.
     */
    private static boolean isFinish;
    /**
     * Guards against overlapping like/unlike requests: cleared when one is sent and set back to
     * true in zan(), unZan() and onFail().
     */
    private boolean isZan = true;
    /**
     * Playback wish set from outside through setPlayer; onResume restarts the player only when it
     * is true.
     */
    private boolean isPlayer = false;
    /**
     * Starts at 2 because request() already loads page 1 of 5 recommendations through the
     * presenter, so the first swap in onHyhClick asks for page 2.
     */
    private int recommendPageNo = 2;
    private int recommendPageSize = 5;
    private boolean isLastPage = false;
    /**
     * Only one player exists at a time: initPlayer releases the old one before creating a new one,
     * and a new post list or destroy releases it too.
     */
    private SimpleExoPlayer player;

    /**
     * initView reads both arguments back with getArguments(), which expects a fragment built
     * through this factory.
     */
    public static AttentionMainFragment newInstance(String keyWord, boolean isSearch) {
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);
        bundle.putBoolean("isSearch", isSearch);
        AttentionMainFragment fragment = new AttentionMainFragment();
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
        isFinish = false;
        // Registered here and unregistered in onDestroy, so AttentionMainEvent is only received
        // while the view exists.
        EventBus.getDefault().register(this);
        keyWord = getArguments().getString("keyWord");
        isSearch = getArguments().getBoolean("isSearch");
        rvMain.setLayoutManager(new MyLinearLayoutManager(mContext));
        adapter = new AttentionMainAdapter(datas, mContext, this, this);
        rvMain.setAdapter(adapter);
        // refreshHelper holds the pageNo, pageSize and isRefresh values that request() and the
        // list callbacks read later.
        refreshHelper = new RefreshHelper(10, refreshLayout);
        refreshHelper.setDatas(datas);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The helper updates its paging state first, so the request that follows reads the
                // new page number.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });
        // When scrolling stops, autoplay the video of the item at the top and stop any other playback
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (null != recyclerView) {
                        try {
                            // Child 0 is the topmost visible row; an empty list has none, so
                            // nothing is played.
                            if (recyclerView.getChildAt(0) == null)
                                return;
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams();
                            int position = layoutParams.getViewAdapterPosition();
                            // Settling again on the same row would restart its video, so the same
                            // position is ignored.
                            if (currentPosition == position)
                                return;
                            currentPosition = position;
                            // getViewAdapterPosition gives -1 for a row being removed; that case
                            // only stops playback.
                            if (currentPosition != -1) {
                                // Only the top video row is flagged as playing and all others are
                                // cleared, so after notifyDataSetChanged at most one holder shows
                                // the playing state.
                                if (datas.get(currentPosition).getViewType() == AttentionMainBean.ATTENTION_VIDEO_CONTENT) {
                                    for (int i = 0; i < datas.size(); i++) {
                                        if (i == currentPosition) {
                                            datas.get(currentPosition).setPlay(true);
                                        } else {
                                            datas.get(i).setPlay(false);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                if (datas.get(currentPosition).getViewType() == AttentionMainBean.ATTENTION_VIDEO_CONTENT) {

                                    // The player widgets are looked up inside the item view of the
                                    // top row, and the retry and replay buttons are wired to those
                                    // same widgets.
                                    LinearLayoutManager ll = (LinearLayoutManager) recyclerView.getLayoutManager();
                                    SimpleExoPlayerView plVideo = ll.findViewByPosition(currentPosition).findViewById(R.id.plVideo);
                                    ProgressBar pb = ll.findViewByPosition(currentPosition).findViewById(R.id.progressView);
                                    LinearLayout llError = ll.findViewByPosition(currentPosition).findViewById(R.id.llError);
                                    TextView tvTry = ll.findViewByPosition(currentPosition).findViewById(R.id.tvTry);
                                    TextView tvRePlay = ll.findViewByPosition(currentPosition).findViewById(R.id.tvRePlay);
                                    // Retry after an error and replay after the end both rebuild
                                    // the player from scratch instead of seeking back.
                                    tvTry.setOnClickListener(v -> {
                                        tvTry.setVisibility(View.GONE);
                                        initPlayer(plVideo, llError, pb, tvRePlay);
                                    });
                                    tvRePlay.setOnClickListener(v -> {
                                        tvRePlay.setVisibility(View.GONE);
                                        initPlayer(plVideo, llError, pb, tvRePlay);
                                    });
                                    initPlayer(plVideo, llError, pb, tvRePlay);


                                } else {
                                    // A non-video row at the top stops whatever was playing.
                                    if (null != player) {
                                        player.release();
                                    }
                                }
                            } else {
                                if (null != player) {
                                    player.release();
                                }
                            }
                            LogUtils.e("xkff", currentPosition + "");
                        } catch (Exception e) {

                        }
                    }
                }
            }

            // Builds a fresh ExoPlayer for the row at currentPosition. Its URL is formatted by
            // AppRetrofitServiceManager.formatUrl and then routed through the proxy URL from
            // BaseApp.getProxy. The listener keeps the row's progress bar, error layout and replay
            // button in step with the player's state.
            private void initPlayer(SimpleExoPlayerView plVideo, LinearLayout llError, ProgressBar pb, TextView tvRePlay) {
                if (null != plVideo) {
                    if (null != player) {
                        player.release();
                    }
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory
                            (mContext, Util.getUserAgent(mContext, "EvlaTro"), null);
                    AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
                    DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
                    player = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector);

                    player.addListener(new Player.EventListener() {
                        @Override
                        public void onLoadingChanged(boolean isLoading) {
                            // While loading, the spinner shows and any earlier error layout is
                            // hidden.
                            if (isLoading) {
                                pb.setVisibility(View.VISIBLE);
                                llError.setVisibility(View.GONE);
                            } else {
                                pb.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            // When playback ends the replay button shows; once ready, both the
                            // replay button and the spinner are hidden.
                            if (playbackState == Player.STATE_ENDED) {
                                tvRePlay.setVisibility(View.VISIBLE);
                            } else if (playbackState == Player.STATE_READY) {
                                tvRePlay.setVisibility(View.GONE);
                                pb.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {
                            // On a playback error the spinner is replaced by the error layout,
                            // whose try button calls initPlayer again.
                            pb.setVisibility(View.GONE);
                            llError.setVisibility(View.VISIBLE);
                        }
                    });
                    plVideo.setPlayer(player);
                    Uri uri = Uri.parse(BaseApp.getProxy(mContext).getProxyUrl(AppRetrofitServiceManager.formatUrl(datas.get(currentPosition).getUrl())));
                    ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(uri);
                    player.prepare(videoSource);
                    // Playback starts as soon as the source is prepared.
                    plVideo.getPlayer().setPlayWhenReady(true);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // First load when the fragment's data is set up.
        request();
    }

    /**
     * Picks one of three paths. Without a token it stops both refresh animations and empties the
     * list. Outside search it starts the recommendation, follow and post chain. In search mode it
     * loads posts directly.
     */
    private void request() {
        if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // REFRESH_FINISH is posted on every path that ends a load, so listeners outside this
            // fragment can stop their own indicators.
            EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
            datas.clear();
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (!isSearch) {
                // Page 1 with 5 items; later pages of recommendations come only from onHyhClick.
                recommendPresenter.getRecommendList(1, 5);
            } else {
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    Map<String, Object> map = new HashMap<>();
                    if (!TextUtils.isEmpty(keyWord)) {
                        map.put("keyWord", keyWord);
                    }
                    // viewUserId is added only when user info is present, and it is taken from the
                    // login info's id.
                    if (null != UserInfoManager.getInstance().getUserInfo()) {
                        map.put("viewUserId", LoginInfoManager.getInstance().getLoginInfo().getId());
                    }
                    // Search loads up to 100 posts per page, at the helper's current page.
                    map.put("pageNo", null != refreshHelper ? refreshHelper.pageNo : 1);
                    map.put("pageSize", 100);
                    // The search result comes back through getAttentionDynamicList, the same
                    // callback the followed-users path uses.
                    homeAttentionPresenter.getAttentionDynamicList(map);
                } else {
                    LocalPhoneActivity.start(mContext);
                }
            }
        }
    }

    /**
     * The map arrives from onComments already holding the source id, source type and user id; each
     * submit only adds the typed content, so repeated submits overwrite that one key.
     */
    private void initCommentsDialog(Map<String, Object> map, String name) {
        commentsDialog = new CommentsDialog(mContext, 1, 0.42f, Gravity.BOTTOM, name);
        commentsDialog.setCancelable(false);
        commentsDialog.setOnCommentsClickListener((content, type) -> {
            map.put("content", content);
            commentsPresenter.addComments(map);
        });
        commentsDialog.show();
    }

    public boolean isInit() {
        return isInit;
    }

    @Override
    public void getFollowList(AttentionBean bean) {
        if (null != bean && bean.getList() != null && bean.getList().size() != 0) {
            List<String> followUserIds = new ArrayList<>();
            for (int i = 0; i < bean.getList().size(); i++) {
                followUserIds.add(bean.getList().get(i).getFollowUserId());
            }
            Map<String, Object> map = new HashMap<>();
            map.put("followUserIds", followUserIds);
            map.put("pageNo", refreshHelper.pageNo);
            map.put("pageSize", refreshHelper.pageSize);
            homeAttentionPresenter.getAttentionDynamicList(map);
        } else {
            if (refreshHelper.isRefresh) {
                if (null != recommends) {
                    List<AttentionMainBean> list = new ArrayList<>();
                    AttentionMainBean attentionMainBean = new AttentionMainBean();
                    attentionMainBean.setViewType(AttentionMainBean.ATTENTION_HEAD);
                    attentionMainBean.setAttentionHeadBeans(recommends);
                    list.add(attentionMainBean);
                    refreshHelper.finishRefresh(list);
                    adapter.notifyDataSetChanged();
                }
            }
            EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
            refreshLayout.finishRefreshWithNoMoreData();
        }
    }

    @Override
    public void getAttentionDynamicList(DynamicBean.DataBean dataBean) {
        // The rows are about to be replaced, so a player bound to an old row is dropped.
        if (null != player) {
            player.release();
            player = null;
        }
        EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
        List<AttentionMainBean> list = new ArrayList<>();
        if (null != dataBean) {
            if (null != dataBean.getList()) {
                for (int i = 0; i < dataBean.getList().size(); i++) {
                    DynamicBean.DataBean.ListBean bean = dataBean.getList().get(i);
                    AttentionMainBean attentionMainBean = new AttentionMainBean();
                    if (bean.getBaseFileStorageList() != null && bean.getBaseFileStorageList().size() != 0) {
                        if (bean.getBaseFileStorageList().get(0).getFileType() == 1) {
                            attentionMainBean.setViewType(AttentionMainBean.ATTENTION_CONTENT);
                            List<String> urls = new ArrayList<>();
                            for (DynamicBean.DataBean.ListBean.BaseFileStorageListBean b : bean.getBaseFileStorageList()) {
                                urls.add(b.getImageUrl());
                            }
                            attentionMainBean.setBannerUrls(urls);
                        } else {
                            attentionMainBean.setViewType(AttentionMainBean.ATTENTION_VIDEO_CONTENT);
                            attentionMainBean.setUrl(bean.getBaseFileStorageList().get(0).getImageUrl());
                        }
                    } else {
                        attentionMainBean.setViewType(AttentionMainBean.ATTENTION_CONTENT);
                    }
                    attentionMainBean.setId(bean.getId());
                    attentionMainBean.setDes(bean.getContent());
                    attentionMainBean.setUserUrl(bean.getUserAvatar());
                    attentionMainBean.setUserId(bean.getUserId());
                    attentionMainBean.setName(bean.getUserName());
                    attentionMainBean.setIsStar(bean.getLikeType());
                    // The like count is kept as a string; zan and unZan parse it back to change it
                    // by one.
                    attentionMainBean.setStarCount(bean.getLikeNum() + "");
                    attentionMainBean.setReplayCount(bean.getReplayNum());
                    attentionMainBean.setTime(bean.getPublishTime());
                    list.add(attentionMainBean);
                }
            }
        }
        // recommends is never null, so a refresh always puts a head row at index 0; for example, a
        // refresh with 10 posts gives 11 rows. A load more only appends posts.
        if (refreshHelper.isRefresh) {
            if (null != recommends) {
                AttentionMainBean attentionMainBean = new AttentionMainBean();
                attentionMainBean.setViewType(AttentionMainBean.ATTENTION_HEAD);
                attentionMainBean.setAttentionHeadBeans(recommends);
                list.add(0, attentionMainBean);
            }
            refreshHelper.finishRefresh(list);
        } else {
            refreshHelper.finishLoadMore(list);
        }
        if (null != dataBean) {
            // Passes the server's last-page flag to the helper, but only when a page came back.
            refreshHelper.loadComplete(dataBean.isIsLastPage());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        attentionPresenter = new AttentionPresenter();
        presenter.addPresenter(attentionPresenter);
        homeAttentionPresenter = new HomeAttentionPresenter();
        presenter.addPresenter(homeAttentionPresenter);
        zanPresenter = new ZanPresenter();
        presenter.addPresenter(zanPresenter);
        commentsPresenter = new CommentsPresenter();
        presenter.addPresenter(commentsPresenter);
        recommendPresenter = new RecommendPresenter();
        presenter.addPresenter(recommendPresenter);
        followPresenter = new FollowPresenter();
        presenter.addPresenter(followPresenter);
        return presenter;
    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        isZan = true;
        EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
    }

    /**
     * Outside entry point that goes back to the first page and reloads. refreshHelper is checked
     * for null because this may run before initView.
     */
    public void setUserInfoBean(UserInfoBean userInfoBean, int isWxr) {
        this.userInfoBean = userInfoBean;
        this.isWxr = isWxr;
        if (null != refreshHelper) {
            refreshHelper.refreshData();
        }
        request();
    }

    @Override
    public void getChildCommentsList(CommentsBean.ChildCommentsBean childCommentsBean) {

    }

    @Override
    public void getCommentsList(CommentsBean list) {

    }

    @Override
    public void zan(String msg) {
        isZan = true;
        if (null != attentionMainBean) {
            attentionMainBean.setIsStar(2);
            int starCount = Integer.parseInt(attentionMainBean.getStarCount()) + 1;
            attentionMainBean.setStarCount(starCount + "");
            EventBus.getDefault().post(new MeEvent(true));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void unZan(String msg) {
        isZan = true;
        if (null != attentionMainBean) {
            attentionMainBean.setIsStar(1);
            int starCount = Integer.parseInt(attentionMainBean.getStarCount()) - 1;
            attentionMainBean.setStarCount(starCount + "");
            EventBus.getDefault().post(new MeEvent(true));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addComments(ReplayBean str) {
        if (null != attentionMainBean) {
            int replayCount = attentionMainBean.getReplayCount() + 1;
            attentionMainBean.setReplayCount(replayCount);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteComments(String msg) {
    }

    @Override
    public void getRecommendList(RecommendBean recommendBean) {
        if (null != recommendBean) {
            isLastPage = recommendBean.isIsLastPage();
        }
        if (null != recommendBean && null != recommendBean.getList() && recommendBean.getList().size() > 0) {
            recommends.clear();
            for (int i = 0; i < recommendBean.getList().size(); i++) {
                recommends.add(recommendBean.getList().get(i));
            }
        }

        if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            // Page 1 with up to 1000 followed users, so all of them fit into a single post query.
            attentionPresenter.getFollowList(1, 1000);
        } else {
            List<AttentionMainBean> list = new ArrayList<>();
            AttentionMainBean attentionMainBean = new AttentionMainBean();
            attentionMainBean.setViewType(AttentionMainBean.ATTENTION_HEAD);
            attentionMainBean.setAttentionHeadBeans(recommends);
            list.add(attentionMainBean);
            refreshHelper.finishRefresh(list);
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_FINISH));
        }
    }

    @Override
    public void follow(String msg) {
        hideProgressDialog();
        if (null != recommendBean) {
            recommends.remove(recommendBean);
            adapter.notifyDataSetChanged();
            refreshHelper.refreshData();
            request();
        }
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
    }

    @Override
    public void unFollow(String msg) {
        hideProgressDialog();
        if (null != recommendBean) {
            recommendBean.setMutualFlag(2);
            adapter.notifyDataSetChanged();
            refreshHelper.refreshData();
            request();
        }
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
    }

    /**
     * rvMain is bound only in initView, hence the isInit check before the zero-length scroll.
     */
    public void updatePosition() {
        if (isInit) {
            rvMain.scrollBy(0, 0);
        }
    }

    @Override
    public void onAttentionClick(RecommendBean.ListBean bean) {
        showProgressDialog();
        recommendBean = bean;
        followPresenter.follow(bean.getId());
    }

    @Override
    public void onUnAttentionClick(RecommendBean.ListBean bean) {
        showProgressDialog();
        recommendBean = bean;
        followPresenter.unFollow(bean.getId());
    }

    @Override
    public void onHyhClick() {
        if (isLastPage) {
            recommendPageNo = 1;
        }
        new RecommendModel().getRecommendList(recommendPageNo, recommendPageSize, new ResultCallback<HttpResult<RecommendBean>>() {
            @Override
            public void onSuccess(HttpResult<RecommendBean> result) {
                if (!isFinish) {
                    RecommendBean recommendBean = result.resultObject;
                    if (null != recommendBean) {
                        recommendPageNo++;
                        isLastPage = recommendBean.isIsLastPage();
                        if (null != recommendBean && null != recommendBean.getList() && recommendBean.getList().size() > 0) {
                            recommends.clear();
                            for (int i = 0; i < recommendBean.getList().size(); i++) {
                                recommends.add(recommendBean.getList().get(i));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    public void onComments(AttentionMainBean attentionMainBean) {
        if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            this.attentionMainBean = attentionMainBean;
            Map<String, Object> map = new HashMap<>();
            map.put("sourceId", this.attentionMainBean.getId());
            map.put("sourceType", 1);
            map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
            initCommentsDialog(map, this.attentionMainBean.getName());
        } else {
            isLogin = true;
            LocalPhoneActivity.start(mContext);
        }
    }

    @Override
    public void onStar(AttentionMainBean attentionMainBean) {
        this.attentionMainBean = attentionMainBean;
        if (attentionMainBean.getIsStar() == 1) {
            if (isZan) {
                isZan = false;
                Map<String, Object> map = new HashMap<>();
                map.put("sourceId", this.attentionMainBean.getId());
                map.put("sourceType", 1);
                zanPresenter.zan(map);
            }
        } else {
            if (isZan) {
                isZan = false;
                Map<String, Object> map = new HashMap<>();
                map.put("sourceId", this.attentionMainBean.getId());
                map.put("sourceType", 1);
                zanPresenter.unZan(map);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLogin) {
            request();
        }
        if (null != player && isPlayer) {
            player.setPlayWhenReady(true);
        }
        isLogin = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != player) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != player) {
            player.release();
        }
        isFinish = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(AttentionMainEvent event) {
        if (event.isRefresh()) {
            if (null != player) {
                player.release();
                player = null;
            }
            refreshHelper.refreshData();
            request();
        } else {
            if (null != recommends && recommends.size() > 0) {
                for (int i = 0; i < recommends.size(); i++) {
                    if (recommends.get(i).getId().equals(event.getUserId())) {
                        recommends.get(i).setMutualFlag(event.getMutualFlag());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Saves the wish for onResume and applies it to the current player at once, if one has been
     * created.
     */
    public void setPlayer(boolean isPlayer) {
        this.isPlayer = isPlayer;
        try {
            if (isInit) {
                if (null != player) {
                    player.setPlayWhenReady(isPlayer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
